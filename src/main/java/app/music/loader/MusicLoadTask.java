/*
 * Loads the online music list into the shared MediaFileUtils.selectedItems. onPreExecute clears
 * that list on the UI thread. doInBackground then either enqueues the network request, whose
 * MusicCallback saves and broadcasts, or, when offline, restores the list cached in default
 * SharedPreferences under "MusicList". The offline path broadcasts MUSIC_LOADED only for a
 * non-empty cache. The task's own result is always null.
 */
package app.music.loader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import app.export.MediaFileUtils;
import app.music.model.SongItem;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;

import com.welrelor.maker.api.APIClient;
import com.welrelor.maker.api.ApiInterface;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public class MusicLoadTask extends AsyncTask<String, Void, String> {

    /**
     * Must be an Activity: doInBackground casts it for the network check.
     */
    public Context context;

    public MusicLoadTask(Context context) {
        this.context = context;
    }

    /**
     * Writes the list as a JSON string under key in the default SharedPreferences. apply() commits
     * asynchronously, and a null list is stored as JSON null.
     */
    public void saveList(List<SongItem> list, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        Gson gson = new Gson();
        // Serializes the list to JSON, or writes a JSON null when there is no list
        String json;
        if (list == null) {
            JsonNull jsonNull = JsonNull.INSTANCE;
            StringWriter writer = new StringWriter();
            try {
                gson.toJson(jsonNull, gson.newJsonWriter(writer));
            } catch (IOException e) {
                // Gson's IOException is rethrown unchecked as JsonIOException.
                throw new JsonIOException(e);
            }
            json = writer.toString();
        } else {
            // The list's runtime class is passed as the declared type for serialization.
            Class listClass = list.getClass();
            StringWriter writer = new StringWriter();
            try {
                gson.toJson(list, listClass, gson.newJsonWriter(writer));
            } catch (IOException e) {
                throw new JsonIOException(e);
            }
            json = writer.toString();
        }
        prefsEditor.putString(key, json);
        prefsEditor.apply();
    }

    @Override
    public String doInBackground(String... strings) {

        if (MediaFileUtils.isNetworkAvailable((Activity) context)) {

            // enqueue returns at once, so doInBackground finishes before the response arrives.
            // Saving and broadcasting happen later in MusicCallback.
            APIClient.getMusicClient().create(ApiInterface.class).
                    getMusicData().
                    enqueue(new MusicCallback(MusicLoadTask.this));
        } else {

            Context context1 = this.context;
            SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context1);
            Gson gson = new Gson();
            // A missing key yields null, Gson returns null for it, and selectedItems ends up null
            // with no broadcast.
            String json = mPrefs.getString("MusicList", null);
            MediaFileUtils.selectedItems = (List) gson.fromJson(json, new MusicListToken(this).getType());
            if (MediaFileUtils.selectedItems != null) {
                // An empty cached list sends no broadcast either.
                if (!MediaFileUtils.selectedItems.isEmpty()) {
                    Intent intent = new Intent("origin.video.status.maker.MUSIC_LOADED");
                    intent.putExtra("IsLoaded", true);
                    context.sendBroadcast(intent);
                }
            }
        }
        return null;
    }


    @Override
    public void onPreExecute() {
        super.onPreExecute();

        // Runs before doInBackground, so stale items from an earlier load are cleared first.
        MediaFileUtils.selectedItems = new ArrayList<>();

    }

    @Override
    public void onPostExecute(String str) {
        super.onPostExecute(str);

    }
}
