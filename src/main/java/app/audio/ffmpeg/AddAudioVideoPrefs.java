/*
 * Keeps one int success flag in the private "AddAudioVideo" shared preferences, behind a lazily
 * created shared instance that reuses one editor for every write.
 */
package app.audio.ffmpeg;

import android.content.Context;
import android.content.SharedPreferences;

public class AddAudioVideoPrefs {
    public static AddAudioVideoPrefs instance;
    public String prefsName = "AddAudioVideo";
    public String successFlagKey = "Successflag";
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public AddAudioVideoPrefs(Context context) {
        prefs = context.getSharedPreferences("AddAudioVideo", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * The first caller's Context builds the instance; later calls return it and ignore their
     * argument.
     */
    public static AddAudioVideoPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new AddAudioVideoPrefs(context);
        }
        return instance;
    }

    public void setSuccessFlag(int successFlag) {
        editor.putInt(successFlagKey, successFlag).commit();
    }

    /**
     * Reads 0 when the flag was never written.
     */
    public int getSuccessFlag() {
        return prefs.getInt(successFlagKey, 0);
    }
}
