package com.welrelor.maker.activity;

import android.app.Activity;

import com.welrelor.moviemakereditor.R;

/**
 * Back handling for the theme screens' onBackPressed(): close the screen (with the back transition where asked).
 */
public class ActivityHelper {

    public static void handleBackPressed(Activity activity) {
        activity.finishAfterTransition();
    }

    public static void closeAll(Activity activity) {
        activity.finishAfterTransition();
    }

    public static void applyBackTransition(Activity activity) {
        activity.finishAfterTransition();
        // overridePendingTransition has to come right after the finish call, so the back
        // animations replace the default exit animation.
        activity.overridePendingTransition(R.anim.anim_back_enter, R.anim.anim_back_exit);
    }
}
