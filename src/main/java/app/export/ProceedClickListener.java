package app.export;

import android.content.DialogInterface;

import com.welrelor.moviemakereditor.SplashActivity;

/**
 * Positive-button handler for a SplashActivity dialog.
 */
public class ProceedClickListener implements DialogInterface.OnClickListener {

    /**
     * activity this listener was created for.
     */
    public final SplashActivity activity;

    /**
     * Creates an instance of {@link DialogInterface.OnClickListener}
     * to handle click events for the dialog's proceed button.
     *
     * @param _activity
     */
    public ProceedClickListener(SplashActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is closed before the settings screen is opened for this activity.
        dialog.cancel();
        SplashActivity.openAppSettings(activity);
    }
}
