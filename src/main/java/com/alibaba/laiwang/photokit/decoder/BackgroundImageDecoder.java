package com.alibaba.laiwang.photokit.decoder;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.doraemon.Doraemon;

/** A chat background: the picture scaled to cover the screen and cut to its shape. */
public class BackgroundImageDecoder extends ImageDecoder {

    @Override
    public ResizeOptions getResizeOptions(int origWidth, int origHeight) {
        Context context = Doraemon.getContext();
        if (context == null || origWidth <= 0 || origHeight <= 0) {
            return null;
        }
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        float scale = Math.max(screenWidth / (float) origWidth, screenHeight / (float) origHeight);
        return new ResizeOptions(Math.max(screenWidth, Math.round(origWidth * scale)),
                Math.max(screenHeight, Math.round(origHeight * scale)));
    }

    @Override
    public Bitmap transformBitmap(Bitmap bitmap) {
        Context context = Doraemon.getContext();
        if (context == null) {
            return bitmap;
        }
        int width = Math.min(bitmap.getWidth(), context.getResources().getDisplayMetrics().widthPixels);
        int height = Math.min(bitmap.getHeight(), context.getResources().getDisplayMetrics().heightPixels);
        if (width == bitmap.getWidth() && height == bitmap.getHeight()) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
                width, height);
    }
}
