/*
 * Looks up the rows of the thread_info table that match one base URL, using a DatabaseHelper built
 * from the given Context, and returns each row as a ThreadInfo.
 */
package app.cache.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ThreadInfoStore {
    public final DatabaseHelper dbHelper;

    public ThreadInfoStore(Context context) {
        this.dbHelper = new DatabaseHelper(context);
    }


    //查询数据库线程信息,根据url查询数据库
    public List<ThreadInfo> findByUrl(String url) {
        List<ThreadInfo> list = new ArrayList<ThreadInfo>();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT base_url, start, end, id FROM thread_info WHERE base_url=?", new String[]{url});
        while (cursor.moveToNext()) {
            // Indices follow the SELECT column order (0 base_url, 1 start, 2 end, 3 id), so the id
            // is read from index 3 and passed first.
            ThreadInfo info = new ThreadInfo(cursor.getString(3), cursor.getString(0), cursor.getInt(1), cursor.getInt(2));
            list.add(info);
        }
        cursor.close();
        // The database is closed after every lookup, so each call opens it again.
        db.close();
        return list;
    }
}
