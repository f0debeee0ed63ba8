package com.alibaba.android.dingtalkim.imtools.scene;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.doraemon.image.ImageInputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns image URLs (media ids or plain URLs) into bitmaps for the falling scene. Images already in
 * the image cache are decoded off the main thread; the others are fetched into the cache for the
 * next time. The callback runs on the main thread with the caller's userData: onConverted with the
 * bitmaps decoded, or onFailed when none could be.
 */
public class BitmapConverter {

    public interface ConvertCallback {
        void onConverted(List<Bitmap> bitmaps, Object userData);

        void onFailed(Object userData);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void convert(final List<String> imageUrls, final Object userData, final ConvertCallback callback) {
        if (callback == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Bitmap> bitmaps = decodeCached(imageUrls);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmaps.isEmpty()) {
                            callback.onFailed(userData);
                        } else {
                            callback.onConverted(bitmaps, userData);
                        }
                    }
                });
            }
        }, "ChatSceneBitmapConverter").start();
    }

    private static List<Bitmap> decodeCached(List<String> imageUrls) {
        List<Bitmap> bitmaps = new ArrayList<>();
        if (imageUrls == null) {
            return bitmaps;
        }
        for (String url : imageUrls) {
            ImageInputStream stream = ImageMagicianUtils.hasCache(url) ? ImageMagicianUtils.getCachedImage(url) : null;
            if (stream == null) {
                ImageMagicianUtils.preload(url);
                continue;
            }
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                if (bitmap != null) {
                    bitmaps.add(bitmap);
                }
            } finally {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return bitmaps;
    }
}
