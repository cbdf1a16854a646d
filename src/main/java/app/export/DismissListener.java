/*
 * Dialog button handler that only cancels the dialog it was clicked in; the stored activity is not
 * used here.
 */
package app.export;

import android.content.DialogInterface;

import com.welrelor.moviemakereditor.FirstActivity;

public class DismissListener implements DialogInterface.OnClickListener {
    public final FirstActivity activity;

    public DismissListener(FirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
