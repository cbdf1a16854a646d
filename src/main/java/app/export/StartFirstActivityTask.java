package app.export;

import android.content.Intent;

import com.welrelor.moviemakereditor.FirstActivity;
import com.welrelor.moviemakereditor.SplashActivity;

/**
 * Runnable, posted with a delay, that leaves the splash screen.
 */
public class StartFirstActivityTask implements Runnable {

    /**
     * activity that needs to be displayed.
     */
    public final SplashActivity activity;

    /**
     * Creates an instance of {@link Runnable}
     * object to handle set time delay for the app's splash screen.
     *
     * @param _activity
     */
    public StartFirstActivityTask(SplashActivity _activity) {
        activity = _activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, FirstActivity.class));
        // Finishing the splash screen keeps Back from returning to it.
        activity.finish();
    }
}
