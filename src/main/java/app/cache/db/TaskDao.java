/*
 * Stores and looks up download records in the task_info table through DatabaseHelper, keyed by
 * base_url. Each method opens the database, runs one statement and closes it again, so no
 * connection is held between calls.
 */
package app.cache.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class TaskDao {
    public final DatabaseHelper helper;

    public TaskDao(Context context) {
        super();
        this.helper = new DatabaseHelper(context);
    }

    public void insert(DownloadInfo downloadInfo) {
        SQLiteDatabase db = this.helper.getWritableDatabase();
        // The ten placeholders bind in the order the columns are listed, so adding a column means
        // changing the list, the question marks and the array together. currentBytes goes in as an
        // Integer and totalBytes as a Long.
        db.execSQL("INSERT INTO task_info(base_url, real_url, file_path, file_name, mime_type, e_tag, disposition, location, currentBytes, totalBytes) values (?,?,?,?,?,?,?,?,?,?)",
                new Object[]{downloadInfo.baseUrl, downloadInfo.realUrl,
                        downloadInfo.filePath, downloadInfo.fileName,
                        downloadInfo.mimeType, downloadInfo.eTag,
                        downloadInfo.disposition, downloadInfo.location,
                        Integer.valueOf(downloadInfo.currentBytes), Long.valueOf(downloadInfo.totalBytes)});
        db.close();
    }


    public DownloadInfo findByBaseUrl(String baseUrl) {
        SQLiteDatabase db = this.helper.getWritableDatabase();
        // Only the first matching row is read, and with no match the method returns null. Cursor
        // indices 0 to 9 follow the SELECT list, so reordering that list means renumbering them.
        Cursor cursor = db.rawQuery("SELECT base_url, real_url, file_path, file_name, mime_type, e_tag, disposition, location, currentBytes, totalBytes FROM task_info WHERE base_url=?", new String[]{baseUrl});
        DownloadInfo downloadInfo = null;
        if (cursor.moveToFirst()) {
            downloadInfo = new DownloadInfo();
            downloadInfo.baseUrl = cursor.getString(0);
            downloadInfo.realUrl = cursor.getString(1);
            downloadInfo.filePath = cursor.getString(2);
            downloadInfo.fileName = cursor.getString(3);
            downloadInfo.mimeType = cursor.getString(4);
            downloadInfo.eTag = cursor.getString(5);
            downloadInfo.disposition = cursor.getString(6);
            downloadInfo.location = cursor.getString(7);
            downloadInfo.currentBytes = cursor.getInt(8);
            downloadInfo.totalBytes = cursor.getInt(9);
        }
        cursor.close();
        db.close();
        return downloadInfo;
    }

}
