/*
 * Shows a placeholder on an ImageView and downloads the image on a new thread with URL.openStream
 * and BitmapFactory. It then posts back to the view to show the bitmap or the error image. Each
 * call starts its own thread, and nothing is cached between calls.
 */
package com.tallerel.sdk.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * 网络图片加载：加载中显示loadingRes，失败显示errorRes
 */
public class ImageLoader {

    public void display(final ImageView imageView, int loadingRes, final int errorRes, final String url) {
        imageView.setImageResource(loadingRes);
        // A null or empty URL shows the error image at once, and no thread is started.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(errorRes);
            return;
        }
        new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = new URL(url).openStream()) {
                    // decodeStream returns null for data that is not an image, which leads to the
                    // error image just as a failed download does.
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap result = bitmap;
                // post moves the update onto the view's UI thread, since views must not be changed
                // from this worker thread.
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            imageView.setImageBitmap(result);
                        } else {
                            imageView.setImageResource(errorRes);
                        }
                    }
                });
            }
        }.start();
    }
}
