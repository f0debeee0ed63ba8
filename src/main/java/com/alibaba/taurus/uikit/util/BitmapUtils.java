package com.alibaba.taurus.uikit.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

/** Bitmap helpers of the UI kit: drawables to bitmaps, and nine-patches built at run time. */
public final class BitmapUtils {

    /** The chunk's "no colour" hint: the renderer samples the bitmap itself. */
    private static final int NO_COLOR = 0x00000001;

    private BitmapUtils() {
    }

    /** A stretchable span of pixels, from start (inclusive) to end (exclusive). */
    public static class StretchRegion {
        public final int start;
        public final int end;

        public StretchRegion(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    /** The drawable's own bitmap when it has one, else the drawable drawn at its intrinsic size. */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * A nine-patch over the bitmap that stretches only the given columns (horizontal) and rows
     * (vertical); padding is the content padding in px.
     */
    public static NinePatchDrawable createNinePatchDrawable(Bitmap bitmap, List<StretchRegion> horizontal,
                                                            List<StretchRegion> vertical, Rect padding) {
        byte[] chunk = buildChunk(horizontal, vertical, padding);
        return new NinePatchDrawable(null, bitmap, chunk, padding, null);
    }

    /** The serialized nine-patch chunk (the layout aapt writes into a compiled .9.png). */
    private static byte[] buildChunk(List<StretchRegion> horizontal, List<StretchRegion> vertical, Rect padding) {
        int colors = (horizontal.size() * 2 + 1) * (vertical.size() * 2 + 1);
        ByteBuffer buffer = ByteBuffer.allocate(32 + horizontal.size() * 8 + vertical.size() * 8 + colors * 4)
                .order(ByteOrder.nativeOrder());
        buffer.put((byte) 1);
        buffer.put((byte) (horizontal.size() * 2));
        buffer.put((byte) (vertical.size() * 2));
        buffer.put((byte) colors);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(padding.left);
        buffer.putInt(padding.right);
        buffer.putInt(padding.top);
        buffer.putInt(padding.bottom);
        buffer.putInt(0);
        for (StretchRegion region : horizontal) {
            buffer.putInt(region.start);
            buffer.putInt(region.end);
        }
        for (StretchRegion region : vertical) {
            buffer.putInt(region.start);
            buffer.putInt(region.end);
        }
        for (int i = 0; i < colors; i++) {
            buffer.putInt(NO_COLOR);
        }
        return buffer.array();
    }
}
