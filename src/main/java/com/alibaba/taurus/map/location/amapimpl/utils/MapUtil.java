package com.alibaba.taurus.map.location.amapimpl.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Helpers of the map screens.
 */
public class MapUtil {

    /**
     * Whether the pair is a place on earth: latitude within ±90, longitude within ±180, and not
     * 0,0, which stands for a missing position.
     */
    public static boolean isValidLatLng(double lat, double lng) {
        if (lat == 0 && lng == 0) {
            return false;
        }
        return lat >= -90 && lat <= 90 && lng >= -180 && lng <= 180;
    }

    /** The drawable resource drawn into a bitmap of its own size, for a map marker. */
    public static Bitmap getBitmapFromDrawable(Context context, int resId) {
        Drawable drawable = context.getResources().getDrawable(resId, context.getTheme());
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
