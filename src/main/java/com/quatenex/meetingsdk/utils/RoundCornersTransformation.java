package com.quatenex.meetingsdk.utils;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Rounds the corners of a loaded image by a radius given in dp, through Glide's own rounding.
 * Only all four corners are rounded (CornerType.ALL).
 */
public class RoundCornersTransformation extends BitmapTransformation {

    public enum CornerType {
        ALL
    }

    private final int radiusPx;

    public RoundCornersTransformation(Context context, int radiusDp, CornerType cornerType) {
        radiusPx = Math.round(radiusDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return com.bumptech.glide.load.resource.bitmap.TransformationUtils.roundedCorners(pool, toTransform, radiusPx);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(("com.quatenex.meetingsdk.utils.RoundCornersTransformation" + radiusPx).getBytes());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundCornersTransformation && ((RoundCornersTransformation) o).radiusPx == radiusPx;
    }

    @Override
    public int hashCode() {
        return 31 * RoundCornersTransformation.class.hashCode() + radiusPx;
    }
}
