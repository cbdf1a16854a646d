/*
 * Gson type token whose getType() yields List<SongItem>, so the cached JSON can be rebuilt as
 * typed song items.
 */
package app.music.loader;

import app.music.model.SongItem;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class MusicListToken extends TypeToken<List<SongItem>> {
    public MusicListToken(MusicLoadTask task) {}
}
