/*
 * The bitmap factory that PlatformBitmapFactory chooses from Honeycomb up to before Lollipop. It
 * makes a bitmap by generating an empty JPEG of the size asked for and decoding it. It then clears
 * the result to transparent. The pooled JPEG bytes and the borrowed byte array are released
 * whatever happens.
 */
package com.alibaba.laiwang.photokit.bitmaps;

import android.graphics.Bitmap;

import com.alibaba.doraemon.image.memory.PooledByteBuffer;
import com.alibaba.doraemon.utils.ByteArrayPool;
import com.alibaba.laiwang.photokit.platform.PlatformDecoder;

public class HoneycombBitmapFactory extends PlatformBitmapFactory {

    private final EmptyJpegGenerator jpegGenerator;
    private final PlatformDecoder platformDecoder;

    public HoneycombBitmapFactory(
            EmptyJpegGenerator jpegGenerator,
            PlatformDecoder platformDecoder) {

        this.jpegGenerator = jpegGenerator;
        this.platformDecoder = platformDecoder;
    }

    @Override
    public Bitmap createBitmapWithConfig(int width, int height, Bitmap.Config bitmapConfig) {

        Bitmap bitmap = null;
        // Width and height are cast to short, so they must fit in the range of a short.
        PooledByteBuffer encodedBytesRef = jpegGenerator.generate((short) width, (short) height);
        byte[] encodedBytes = ByteArrayPool.getBuf(encodedBytesRef.size());
        try {
            encodedBytesRef.read(0, encodedBytes, 0, encodedBytesRef.size());

            BitmapsFactory.Options options = new BitmapsFactory.Options();
            options.inPreferredConfig = bitmapConfig;

            // The length is passed explicitly, so only the filled bytes are decoded even if the
            // pooled array is longer.
            bitmap = platformDecoder.decodeBytes(encodedBytes, encodedBytesRef.size(), options);
            if(bitmap != null) {
                // Sets every pixel to 0, which is fully transparent, so no JPEG content remains.
                bitmap.eraseColor(0);
                if(bitmapConfig == Bitmap.Config.ARGB_8888) {
                    // Marked as having alpha so that the transparent pixels take effect in
                    // ARGB_8888.
                    bitmap.setHasAlpha(true);
                }
            }
        }
        finally {
            // Runs even when decoding throws, so the pooled buffer is closed and the array goes
            // back to ByteArrayPool.
            encodedBytesRef.close();
            ByteArrayPool.returnBuf(encodedBytes);
        }
        return bitmap;
    }
}
