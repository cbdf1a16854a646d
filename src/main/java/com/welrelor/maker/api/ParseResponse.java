/*
 * Turns the "Data" array of a raw JsonObject into a typed list with Gson, one method for SongItem
 * and one for VideoData.
 */
package com.welrelor.maker.api;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.music.model.SongItem;

import java.util.List;

public class ParseResponse {


    public static List<SongItem> parseOnlineMusicList(JsonObject olMusicData) {
        Gson gson = new Gson();

        // The element is turned back into text and parsed with a TypeToken so the list element
        // type survives erasure; if "Data" is missing, get returns null and toString throws
        // NullPointerException.
        List<SongItem> songModel = gson.fromJson(olMusicData.get("Data").toString(), new TypeToken<List<SongItem>>() {
        }.getType());

        return songModel;
    }

    public static List<VideoData> parseOnlineVideoList(JsonObject olMusicData) {
        Gson gson = new Gson();

        List<VideoData> songModel = gson.fromJson(olMusicData.get("Data").toString(), new TypeToken<List<VideoData>>() {
        }.getType());

        return songModel;
    }

}
