package app.export;

import android.util.Log;

import app.audio.select.SongItem;
import com.welrelor.moviemakereditor.SplashActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashResponseCallback implements Callback<SongItem> {

    /**
     * activity this callback is created for.
     */
    public final SplashActivity activity;

    /**
     * Creates an instance of {@link Callback}
     * to handle the result of the audio status call.
     *
     * @param _activity
     */
    public SplashResponseCallback(SplashActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onResponse(Call<SongItem> call, Response<SongItem> response) {
        // Retrofit also calls onResponse for HTTP errors, and the body is null for those. Only a
        // parsed body reaches groupByCategory.
        if (response.body() != null) {
            SplashActivity.groupByCategory(response.body().data);
        }
    }

    @Override
    public void onFailure(Call<SongItem> call, Throwable t) {
        // Network and parse failures are only logged, and the call is not retried.
        Log.e("kkk..", ".........t......." + t);
    }
}
