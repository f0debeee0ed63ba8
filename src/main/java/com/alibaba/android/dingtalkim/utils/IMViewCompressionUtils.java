package com.alibaba.android.dingtalkim.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Shrinks a preview view's layout size to fit thumbnail bounds, keeping its aspect ratio. Views
 * without a positive layout width and height are left as they are.
 */
public class IMViewCompressionUtils {

    /**
     * Fits the view into maxWidth x maxHeight. The short side is kept at least minRatio of its
     * bound, so a very long picture is cropped by its view rather than squeezed to a sliver.
     */
    public static void compress(View view, int maxWidth, int maxHeight, float minRatio) {
        ViewGroup.LayoutParams params = view == null ? null : view.getLayoutParams();
        if (params == null || params.width <= 0 || params.height <= 0 || maxWidth <= 0 || maxHeight <= 0) {
            return;
        }
        float scale = Math.min(1f, Math.min((float) maxWidth / params.width, (float) maxHeight / params.height));
        int width = Math.max((int) (params.width * scale), (int) (maxWidth * minRatio));
        int height = Math.max((int) (params.height * scale), (int) (maxHeight * minRatio));
        params.width = Math.min(width, maxWidth);
        params.height = Math.min(height, maxHeight);
        view.setLayoutParams(params);
    }

    /** Caps the view's width at maxWidth; the height shrinks by the same factor. */
    public static void compress(View view, int maxWidth) {
        ViewGroup.LayoutParams params = view == null ? null : view.getLayoutParams();
        if (params == null || params.width <= maxWidth || params.height <= 0 || maxWidth <= 0) {
            return;
        }
        params.height = (int) ((long) params.height * maxWidth / params.width);
        params.width = maxWidth;
        view.setLayoutParams(params);
    }
}
