package app.export;

import android.util.Log;

import app.export.api.AudioStatusResponse;
import com.welrelor.moviemakereditor.SplashActivity;

import j.d_2;

public class SplashResponseCallback implements j.f_2<AudioStatusResponse> {

    /**
     * activity this callback is created for.
     */
    public final SplashActivity activity;

    /**
     * Creates an instance of {@link j.f_2}
     * to handle the result of the audio status call.
     *
     * @param _activity
     */
    public SplashResponseCallback(SplashActivity _activity) {
        activity = _activity;
    }

    @Override
    public void a(d_2<AudioStatusResponse> call, j.c0<AudioStatusResponse> response) {
        SplashActivity.groupByCategory(response.b.data);
    }

    @Override
    public void b(d_2<AudioStatusResponse> call, Throwable t) {
        Log.e("kkk..", ".........t......." + t);
    }
}
