package com.dorsatro.gameengine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the image at the given URL off the main thread and hands the Bitmap to the callback.
 * The callback is not run when the download or the decoding fails.
 */
public class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    private final BitmapCallback callback;

    public ImageLoadTask(BitmapCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        // Only the first URL is read. A missing URL, a malformed URL or a network error all end as
        // null, because the resource is opened inside the try.
        try (InputStream in = new URL(urls[0]).openStream()) {
            // decodeStream gives null for data it can't decode, which onPostExecute also skips.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // Runs on the main thread. Null means failure, so the callback never receives null.
        if (bitmap != null)
            callback.onBitmapLoaded(bitmap);
    }
}
