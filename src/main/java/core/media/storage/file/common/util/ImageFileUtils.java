package core.media.storage.file.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import app.util.AppHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageFileUtils {

    public static String getFileNameFromUrl(String url) {
        return AppHelper.getFileName(url);
    }

    // The theme folder root
    public static String getStorageDirectory(Context context) {
        return AppHelper.getThemesFolder(context);
    }

    public static Bitmap captureView(View view) {
        // A view with width or height 0 (not yet laid out) makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    // Saves the bitmap as a PNG in the app's own folder (the path holds the package name) and returns its path, or null when it can't be written
    public static String saveBitmap(Context context, String fileName, Bitmap bitmap) {
        // A file of the same name is overwritten.
        File file = new File(context.getExternalFilesDir(null), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
}
