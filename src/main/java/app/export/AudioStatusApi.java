/*
 * Retrofit endpoint: GET audiostatus, parsed into a SongItem.
 */
package app.export;

import app.audio.select.SongItem;
import retrofit2.Call;
import retrofit2.http.GET;

public interface AudioStatusApi {

    @GET("audiostatus")
    Call<SongItem> getAudioStatus();
}
