/*
 * Reads a raw resource fully as UTF-8 text, throwing RuntimeException if reading fails. Decodes a
 * photo file scaled down by powers of two while both sides stay at least 720 pixels.
 */
package app.export.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

// Shader text from res/raw and photos decoded at about the video's size.
public class AssetLoader {

    public static String readRawText(Context context, int rawId) {
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new RuntimeException("Could not read raw resource " + rawId, e);
        }
    }

    // Returns null when the file is not an image.
    public static Bitmap decodeBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This bounds-only pass fills outWidth and outHeight without allocating pixels; both are
        // -1 if the file cannot be decoded, which leaves sampleSize at 1.
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // For a 3000x2000 photo, a sample size of 2 gives 1500x1000, but 4 would give 750x500, and
        // 500 is below 720, so the loop stops at 2.
        while (options.outWidth / (sampleSize * 2) >= 720 && options.outHeight / (sampleSize * 2) >= 720) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
