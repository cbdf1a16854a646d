/*
 * Starts LocalServers, walks from splash to home through SplashActivityTest.startToHome, then
 * prints the home screen's class name and the text of each visible TextView found by a depth-first
 * walk of the window's decor view.
 */
package com.welrelor.moviemakereditor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import stubs.server.LocalServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start command: starts the app under Robolectric and prints what the home screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        LocalServers.start();
        FirstActivity home = SplashActivityTest.startToHome();
        System.out.println("Home screen: " + home.getClass().getSimpleName());
        print(home.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Visibility is checked only on text views, so the children of a hidden container are
        // still walked and printed.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println("  [" + ((TextView) view).getText() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
