/*
 * Checks that each home-screen button starts its own screen by clicking it under Robolectric and
 * reading the intent that the shadow activity recorded.
 */
package com.welrelor.moviemakereditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.welrelor.maker.activity.VideoHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    @Test
    public void eachEntryOpensItsScreen() {
        FirstActivity home = Robolectric.buildActivity(FirstActivity.class).setup().get();
        assertOpens(home, R.id.btn_create, ImageFolderActivity.class);
        assertOpens(home, R.id.btn_theme, VideoHomeActivity.class);
        assertOpens(home, R.id.btn_my_videos, MyVideoActivity.class);
        assertOpens(home, R.id.btn_settings, SettingActivity.class);
    }

    /**
     * getNextStartedActivity takes the recorded intent off the queue, so each check sees only the
     * intent its own click produced. A button that starts nothing yields null and fails with an
     * exception.
     */
    private static void assertOpens(FirstActivity home, int button, Class<?> screen) {
        home.findViewById(button).performClick();
        assertEquals(screen.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
