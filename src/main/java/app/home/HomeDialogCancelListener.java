/*
 * Click handler for the home screen's dialog; the dialog is read from the activity when clicked,
 * and a null field makes the click do nothing.
 */
package app.home;

import android.app.Dialog;
import android.view.View;

import com.welrelor.maker.activity.VideoHomeActivity;

/**
 * Cancels the home screen's dialog when clicked.
 */
public class HomeDialogCancelListener implements View.OnClickListener {

    public final VideoHomeActivity activity;

    public HomeDialogCancelListener(VideoHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Dialog dialog = activity.dialogObj;
        if (dialog != null) dialog.cancel();
    }
}
