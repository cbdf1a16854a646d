/*
 * Drives the settings screen the way a user reaches it: the home screen's settings button must
 * start SettingActivity, and turning off the two sound switches must at once write 0 under "TAP"
 * in the "TapSound" preferences and false under "is_sound_on" in "MP_BOO".
 */
package com.welrelor.moviemakereditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void switchesWriteTheSoundPreferences() {
        FirstActivity home = Robolectric.buildActivity(FirstActivity.class).setup().get();
        home.findViewById(R.id.btn_settings).performClick();
        // Robolectric only records the started intent, so the settings screen is built from that
        // same intent to see whatever extras home put on it.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();

        ((Switch) settings.findViewById(R.id.switch_tap_sound)).setChecked(false);
        ((Switch) settings.findViewById(R.id.switch_sound)).setChecked(false);

        // The defaults passed here, 1 and true, are the opposite of the expected values, so each
        // assert passes only if the switch really wrote its key.
        assertEquals(0, settings.getSharedPreferences("TapSound", Context.MODE_PRIVATE).getInt("TAP", 1));
        assertFalse(settings.getSharedPreferences("MP_BOO", Context.MODE_PRIVATE).getBoolean("is_sound_on", true));
    }
}
