/*
 * Shrinks a bitmap and blurs it with RenderScript's blur intrinsic. BlurTask can run this off the
 * UI thread and put the result in an ImageView. Callers set source, and optionally scale and
 * radius, before calling blur or starting a BlurTask. The result has the scaled-down size.
 */
package app.image.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class BlurProcessor {

    public Context context;
    public boolean recycled = false;
    /**
     * Blur radius in pixels of the scaled bitmap; ScriptIntrinsicBlur accepts values above 0 up to
     * 25.
     */
    public float radius = 8;
    public Bitmap source;
    public float scale = 0.3f;
    public float maxRadius = 25;

    public BlurProcessor(Context context) {
        this.context = context;
    }

    public Bitmap blur() {
        float newWidth;
        float newHeight;
        Bitmap scaledBmp;
        Bitmap outputBitmap;
        Bitmap originalBitmap = this.source;
        // With no source set, blur returns null and BlurTask leaves the view unchanged.
        if (originalBitmap == null) {
            return originalBitmap;
        }
        // At scale 0.3 a 1000×800 source becomes 300×240 after rounding, so the blur runs on fewer
        // pixels.
        newWidth = originalBitmap.getWidth() * scale;
        newHeight = originalBitmap.getHeight() * scale;
        scaledBmp = Bitmap.createScaledBitmap(source, Math.round(newWidth), Math.round(newHeight), false);
        // The output starts as a copy of the scaled bitmap, and copyTo overwrites it with the
        // blurred pixels.
        outputBitmap = Bitmap.createBitmap(scaledBmp);
        RenderScript rs = RenderScript.create(this.context);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, scaledBmp);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        theIntrinsic.setRadius(radius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        return outputBitmap;
    }


    public class BlurTask extends AsyncTask<Void, Integer, Bitmap> {

        public final BlurProcessor helper;
        /**
         * Held weakly so a pending task does not keep the view alive; onPostExecute skips the
         * update if the view is gone or the result is null.
         */
        public WeakReference<ImageView> imageViewRef;

        public BlurTask(BlurProcessor helper, ImageView imageView) {
            this.helper = helper;
            this.imageViewRef = new WeakReference<ImageView>(imageView);
        }

        @Override
        public Bitmap doInBackground(Void... params) {
            return helper.blur();
        }

        @Override
        public void onPostExecute(Bitmap result) {
            ImageView imageView = imageViewRef.get();
            if (imageView != null) {
                if (result != null) {
                    imageView.setImageBitmap(result);
                }
            }
        }

    }
}
