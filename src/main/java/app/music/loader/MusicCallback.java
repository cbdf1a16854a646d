/*
 * Retrofit callback for the online music list request. A response is parsed into a song list,
 * placed in the shared MediaFileUtils.selectedItems, persisted under "MusicList" through the
 * loader, and announced with a MUSIC_LOADED broadcast carrying IsLoaded=true. Any exception during
 * this, such as a null body, is printed and no broadcast is sent.
 */
package app.music.loader;

import com.google.gson.JsonObject;
import app.export.MediaFileUtils;
import android.content.Intent;

import com.welrelor.maker.api.ParseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class MusicCallback implements Callback<JsonObject> {

    public final MusicLoadTask loader;

    public MusicCallback(MusicLoadTask loader) {
        this.loader = loader;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        try {
            // Retrofit's body() is null for unsuccessful responses; the resulting exception lands
            // in the catch below.
            List list = ParseResponse.parseOnlineMusicList(response.body().getAsJsonObject());

            MediaFileUtils.selectedItems = list;
            // Uses the same key that MusicLoadTask reads back when it is offline.
            loader.saveList(MediaFileUtils.selectedItems, "MusicList");
            Intent intent = new Intent("origin.video.status.maker.MUSIC_LOADED");
            intent.putExtra("IsLoaded", true);
            loader.context.sendBroadcast(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {

    }
}
