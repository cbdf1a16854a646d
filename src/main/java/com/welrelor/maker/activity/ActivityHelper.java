package com.welrelor.maker.activity;

import android.app.Activity;

import com.welrelor.moviemakereditor.R;

/**
 * The back handling the theme screens' onBackPressed() call (the decompiled super.onBackPressed()): close the screen.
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
        activity.overridePendingTransition(R.anim.anim_back_enter, R.anim.anim_back_exit);
    }
}
