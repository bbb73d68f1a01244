/*
 * doInBackground stores the url and calls the view's downloadBitmap on a worker thread.
 * onPostExecute runs on the main thread and compares that url with the view's tag before setting
 * the image.
 */
package com.rentato.doctor.widget.image;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Downloads a CacheView's picture off the main thread, then shows it if the view still wants
 * that url (its tag); a view reused for another url meanwhile keeps its own.
 */
class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {
    final CacheView view;
    private String url;

    BitmapLoadTask(CacheView view) {
        this.view = view;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        url = params[0];
        return view.downloadBitmap(url);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // A failed download yields null and leaves the view as it was.
        if (bitmap != null && url.equals(view.getTag())) {
            view.setImageBitmap(bitmap);
        }
    }
}
