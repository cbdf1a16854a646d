/*
 * SQLite helper for the download store: version 1 of dl.db has a task_info table with one row per
 * base url and a thread_info table of byte ranges keyed by id.
 */
package app.cache.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The download database "dl.db" with its task and thread tables. */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "dl.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE task_info(base_url TEXT PRIMARY KEY, real_url TEXT, file_path TEXT, file_name TEXT, mime_type TEXT, e_tag TEXT, disposition TEXT, location TEXT, currentBytes INTEGER, totalBytes INTEGER)");
        db.execSQL("CREATE TABLE thread_info(id TEXT PRIMARY KEY, base_url TEXT, start INTEGER, end INTEGER)");
    }

    /**
     * Left empty, so raising the version passed to the constructor leaves existing tables
     * unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
