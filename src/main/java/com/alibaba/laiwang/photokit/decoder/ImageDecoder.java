package com.alibaba.laiwang.photokit.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageInputStream;
import com.alibaba.selrovel.photokit.rules.ChatMsgImageCalculator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Turns an image's bytes into a drawable. The image's size is read first; {@link #getResizeOptions}
 * says what size to show it at (null keeps it), the bytes are decoded at the largest power-of-two
 * sample that stays at or above that size, the bitmap is scaled to it, and
 * {@link #transformBitmap} gets the last word. This base fits the image within the large image
 * edge.
 */
public class ImageDecoder {

    public BitmapDrawable decode(ImageInputStream stream, String imageUrl) {
        Bitmap bitmap = decodeBitmap(stream);
        return bitmap == null ? null : toDrawable(bitmap);
    }

    public ResizeOptions getResizeOptions(int origWidth, int origHeight) {
        return fitWithin(origWidth, origHeight, ChatMsgImageCalculator.LARGE_IMAGE_EDGE,
                ChatMsgImageCalculator.LARGE_IMAGE_EDGE);
    }

    public Bitmap transformBitmap(Bitmap bitmap) {
        return bitmap;
    }

    protected Bitmap decodeBitmap(InputStream stream) {
        byte[] data = readAll(stream);
        if (data == null || data.length == 0) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        ResizeOptions resize = getResizeOptions(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (resize != null && resize.width > 0 && resize.height > 0) {
            int sample = 1;
            while (bounds.outWidth / (sample * 2) >= resize.width && bounds.outHeight / (sample * 2) >= resize.height) {
                sample *= 2;
            }
            options.inSampleSize = sample;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            return null;
        }
        if (resize != null && resize.width > 0 && resize.height > 0
                && (bitmap.getWidth() != resize.width || bitmap.getHeight() != resize.height)) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, resize.width, resize.height, true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return transformBitmap(bitmap);
    }

    protected static BitmapDrawable toDrawable(Bitmap bitmap) {
        Context context = Doraemon.getContext();
        return new BitmapDrawable(context == null ? null : context.getResources(), bitmap);
    }

    /** The size that fits the image within maxWidth x maxHeight keeping its ratio; null when it fits already. */
    protected static ResizeOptions fitWithin(int width, int height, int maxWidth, int maxHeight) {
        if (width <= 0 || height <= 0 || (width <= maxWidth && height <= maxHeight)) {
            return null;
        }
        float scale = Math.min(maxWidth / (float) width, maxHeight / (float) height);
        return new ResizeOptions(Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)));
    }

    /** The size whose shorter edge is side, keeping the ratio; null when the shorter edge is not longer already. */
    protected static ResizeOptions fillSquare(int width, int height, int side) {
        int shorter = Math.min(width, height);
        if (width <= 0 || height <= 0 || shorter <= side) {
            return null;
        }
        float scale = side / (float) shorter;
        return new ResizeOptions(Math.max(side, Math.round(width * scale)), Math.max(side, Math.round(height * scale)));
    }

    /** The centre square of the bitmap. */
    protected static Bitmap cropCenterSquare(Bitmap bitmap) {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        if (bitmap.getWidth() == bitmap.getHeight()) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
    }

    /** The bitmap with its corners rounded by radius pixels. */
    protected static Bitmap roundCorners(Bitmap bitmap, float radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new android.graphics.BitmapShader(bitmap, android.graphics.Shader.TileMode.CLAMP,
                android.graphics.Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return output;
    }

    protected static int dp(float dp) {
        Context context = Doraemon.getContext();
        float density = context == null ? 1f : context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    private static byte[] readAll(InputStream stream) {
        if (stream == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }
}
