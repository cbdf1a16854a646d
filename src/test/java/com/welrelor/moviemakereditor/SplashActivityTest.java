/*
 * Walks the splash screen as a first launch does and checks that it lands on the home screen.
 * startToHome is shared, and other test classes call it to get a FirstActivity built from the
 * intent the splash screen really started. Order matters: the first tap, with the box unchecked
 * and no permissions, must only raise a toast; the second tap comes after both are satisfied.
 */
package com.welrelor.moviemakereditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Starts the app as Android does and walks the privacy box and the storage permissions to the home screen. */
    public static FirstActivity startToHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.btn_continue).performClick();
        // The refused first tap proves the gate checks the box and the permissions before anything
        // is started.
        assertEquals("Please click and check the permission.", ShadowToast.getTextOfLatestToast());

        ((CheckBox) splash.findViewById(R.id.privacy_check_box)).setChecked(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        splash.findViewById(R.id.btn_continue).performClick();
        // Moves the main looper's clock on five seconds so work the second tap posted with a delay
        // runs; otherwise no started activity may be recorded yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertNotNull(home);
        assertEquals(FirstActivity.class.getName(), home.getComponent().getClassName());
        return Robolectric.buildActivity(FirstActivity.class, home).setup().get();
    }

    @Test
    public void privacyBoxThenPermissionsLeadHome() {
        FirstActivity home = startToHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_settings).getVisibility());
    }
}
