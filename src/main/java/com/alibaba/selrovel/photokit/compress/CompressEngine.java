/*
 * Turns one source image into a size-limited file. The constructor reads only the image bounds,
 * recording width, height, stream size and whether the picture is long. compress gets a downscaled
 * bitmap from decodeScaledBitmap and encodes it at the configured quality. If the bytes exceed the
 * limit it encodes again at a lower quality, then writes them to the target file or, if that
 * throws, to the cache directory. The provider is opened in the constructor and again in
 * decodeScaledBitmap, so it must yield a fresh stream each time.
 */
package com.alibaba.selrovel.photokit.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.impl.request.InputStreamProvider;
import com.alibaba.doraemon.impl.statistics.ut.DoraemonUT;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.selrovel.photokit.bitmaps.BitmapsFactory;
import com.alibaba.selrovel.photokit.utils.ImageUtils;
import com.alibaba.selrovel.photokit.utils.PKLog;
import com.alibaba.selrovel.photokit.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

class CompressEngine {

    public static final int MAX_BITMAP_SIZE = 29800;

    private static final String TAG = "ImageCompressor";

    private InputStreamProvider provider;

    private CompressConfig config;
    /**
     * Set in the constructor when the long side divided by the short side exceeds the configured
     * long-picture ratio. It selects the long-picture quality, size limit and scaling rules used
     * later.
     */
    private boolean isLongPic;

    private File targetFile;
    private long sourceSize;
    private int srcWidth, srcHeight;

    CompressEngine(InputStreamProvider provider,  File outputFile, CompressConfig config) throws IOException {
        this.targetFile = outputFile;
        this.provider = provider;
        this.config = config;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;

        InputStream in = provider.open();
        this.sourceSize = in.available();
        BitmapFactory.decodeStream(in, null, options);
        this.srcWidth = options.outWidth;
        this.srcHeight = options.outHeight;

        // Example: 1080x4000 gives 4000 / 1080 ≈ 3.7, so with a long-picture ratio of 3 the image
        // counts as long.
        this.isLongPic = (float) Math.max(srcWidth, srcHeight) / Math.min(srcWidth, srcHeight) > this.config.getLongPicRatio();
    }

    /**
     * Returns the input unchanged for a zero degree. Otherwise it returns a rotated copy and
     * recycles the input in the finally block, even when creating the copy throws, so callers must
     * not touch the input afterwards.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (degree == 0) {
            return bitmap;
        }

        Matrix matrix = new Matrix();

        matrix.postRotate(degree);

        try {
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } finally {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Returns the written file, or null when encoding or both write attempts fail. A Throwable
     * inside the try block is logged, not thrown, and the bitmap is recycled on every path. The
     * size check and decodeScaledBitmap sit outside the try, so their IOExceptions reach the
     * caller.
     */
    File compress() throws IOException {
        if (srcWidth <= 0 || srcHeight <= 0) {
            throw new IOException("srcWidth or srcHeight is 0");
        }
        Bitmap tagBitmap = decodeScaledBitmap();

        File result = null;
        boolean hasAlpha = targetFile.getName().endsWith(".png");

        int quality = isLongPic ? config.getLongPicQuality() : config.getQuality() ;

        ByteArrayOutputStream stream = null;
        try {
            stream = new ByteArrayOutputStream();
            // A null bitmap from decodeScaledBitmap makes this call throw, which ends in the catch
            // below with a null result.
            compressBitmap(tagBitmap, stream, hasAlpha, quality);
            int tagWidth = tagBitmap.getWidth();
            int tagHeight = tagBitmap.getHeight();


            PKLog.info(TAG, StringUtils.concat( "Normal First compress:", String.valueOf(tagWidth), "x", String.valueOf(tagHeight), ", size = ", String.valueOf(stream.size())));


            if (stream.size() == 0) {
                Map<String, String> args = new HashMap<>();
                args.put("originUrl", provider.getPath());
                DoraemonUT.customEvent(null, "compress_write_file_error", args);
            }

            long maxsize = isLongPic ? config.getLongPicLimitSize() : config.getLimitSize();
            // The second pass runs only when the first quality lies strictly between 0 and 100 and
            // the output is over the limit. The new quality is proportional to limit / size:
            // 307200 bytes against a 102400 limit gives 102400 * 100 / 307200 = 33.
            if (isValidQuality(quality) && stream.size() > maxsize) {
                int accurateQuality = computeScalePercent(stream.size(), maxsize);
                stream.reset();
                compressBitmap(tagBitmap, stream, hasAlpha, accurateQuality);
                tagWidth = tagBitmap.getWidth();
                tagHeight = tagBitmap.getHeight();

                PKLog.info(TAG, StringUtils.concat("Normal Again compress:", String.valueOf(tagWidth), "x", String.valueOf(tagHeight), ", size = ", String.valueOf(stream.size())));
            }


            boolean ret = false;
            try {
                // A write that throws IOException is retried once under the same file name in the
                // app cache directory. targetFile is replaced so the returned file points at where
                // the bytes went.
                ret = ImageUtils.writeToFile(targetFile.getAbsolutePath(), stream);
            } catch (IOException e) {
                String cache = toCachePath(targetFile.getAbsolutePath());
                targetFile = new File(cache);
                ret = ImageUtils.writeToFile(cache, stream);
            }
            PKLog.info(TAG, "compressAndScale writeBitmap is ret=" + ret);
            if (ret) {
                result = targetFile;
            }
        } catch (Throwable e) {
            result = null;
            e.printStackTrace();
            PKLog.info("photokit", CommonUtils.getStackMsg(e));
        }finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                stream = null;
            }

            if (tagBitmap != null && !tagBitmap.isRecycled()) {
                tagBitmap.recycle();
            }
        }

        return result;
    }

    /**
     * Keeps the name after the last separator and places it under the app cache directory, so
     * /x/y/a.jpg becomes <cache dir>/a.jpg. A path with no separator comes back unchanged, and an
     * empty one gives null.
     */
    private String toCachePath(String absolutePath) {
        String cache = absolutePath;
        if (TextUtils.isEmpty(absolutePath)) {
            return null;
        }

        int sep = absolutePath.lastIndexOf(File.separator);
        if (sep >= 0){
            String fileName = absolutePath.substring(sep + 1);
            File file = new File(Doraemon.getContext().getCacheDir(), fileName);
            cache = file.getAbsolutePath();
        }

        return cache;
    }

    /**
     * Integer percentage limit * 100 / size, with the product computed as a long so it cannot
     * overflow int. compress calls it only when size exceeds limit, so a non-negative limit yields
     * less than 100.
     */
    public int computeScalePercent(int size, long limit) {
        return (int) (limit * 100L / size);
    }

    private void compressBitmap(Bitmap tagBitmap, ByteArrayOutputStream stream, boolean hasAlpha, int quality) {
        if (hasAlpha) {
            tagBitmap.compress(Bitmap.CompressFormat.PNG, quality, stream);
        } else {
            tagBitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }
    }

    /**
     * 计算缩放比例，并解码出缩放后的Bitmap
     * 1、普通图片按目标像素和对齐方式计算缩放比例
     * 2、长图根据像素密度选择最大面积计算缩放比例，需要时按16:9裁剪后再缩放
     * @return 缩放后的Bitmap；目标像素不大于0时返回null
     */
    public Bitmap decodeScaledBitmap() throws IOException {
        //原始图片尺寸
        BitmapsFactory.Options options = new BitmapsFactory.Options();
        options.outWidth = srcWidth;
        options.outHeight = srcHeight;
        float srcPixelDensity = (float) sourceSize / (srcHeight * srcWidth);

        int tagPixel = config.getTargetPixel();
        if (tagPixel <= 0) {
            return null;
        }

        float scale = 1.0f;
        int width = options.outWidth;
        int height = options.outHeight;

        if (isLongPic) {
            if (config.getBitPerPixel() > 0 && srcPixelDensity > config.getBitPerPixel()) {
                // Scales the area to the configured long-picture maximum while keeping the aspect
                // ratio. For example, 1000x10000 with a maximum area of 2500000 gives sqrt(0.25) =
                // 0.5, i.e. 500x5000.
                scale = (float) Math.sqrt((float) config.getLongPicMaxArea() / (options.outWidth * options.outHeight));
            } else {
                scale = (float) Math.sqrt(2.62144E07F / (options.outWidth * options.outHeight));
            }
            // 保留三位小数，向下取整
            scale = (float) Math.floor(scale * 1000.0F) / 1000.0F;


        } else {

            float wscale = 1.0f;
            float hscale = 1.0f;
            if (tagPixel >= width) {
                wscale = 1.0f;
            } else {
                wscale = (float) tagPixel / width;
            }
            if (tagPixel >= height) {
                hscale = 1.0f;
            } else {
                hscale = (float) tagPixel / height;
            }

            // Align style 0 takes the larger factor, so the shorter side lands on tagPixel; any
            // other style takes the smaller one, so the longer side does. For 4000x3000 and
            // tagPixel 1280 the factors are 0.32 and about 0.427, giving about 1706x1280 or
            // 1280x960.
            if (config.getAlignStyle() == 0) {
                scale = Math.max(wscale, hscale);
            } else {
                scale = Math.min(wscale, hscale);
            }

        }

        scale = Math.min(1.0f, scale);

        options.targetWidth = (int) (width * scale);
        options.targetHeight = (int) (height * scale);

        if (options.targetWidth > MAX_BITMAP_SIZE || options.targetHeight > MAX_BITMAP_SIZE) {
            // The cap is divided by the width when the width is over it, otherwise by the height.
            // For example, 40000x1000 gives 29800 / 40000 = 0.745 and a target of 29800x745.
            float maxScale = (float) MAX_BITMAP_SIZE / (options.targetWidth > MAX_BITMAP_SIZE ? options.targetWidth : options.targetHeight);
            options.targetWidth = (int) ((options.targetWidth) * maxScale);
            options.targetHeight = (int) ((options.targetHeight) * maxScale);
        }

        PKLog.info(TAG, StringUtils.concat("Src image：", String.valueOf(options.outWidth) , "x", String.valueOf(options.outHeight), "," , String.valueOf(options.format)));

        options.inJustDecodeBounds = false;
        options.scaleToFit = config.isHighQuality();
        // Opens the provider a second time, because the constructor already consumed its first
        // stream.
        Bitmap tagBitmap = BitmapsFactory.decodeStream(provider.open(), options);
        if (tagBitmap != null) {
            tagBitmap.setDensity(1);
        }


        if (isLongPic && config.isNeedCutImage() && tagBitmap != null) {
            int recommendWidth = tagBitmap.getWidth();
            // Crops the top of the bitmap to a 9:16 portrait frame of the same width, so width
            // 1080 gives height 1920. If the bitmap is shorter than that, createBitmap throws and
            // the catch keeps the uncut bitmap.
            int recommendHeight = recommendWidth * 16 / 9;
            if (recommendWidth > 0 && recommendHeight > 0) {
                try {
                    Bitmap cutBitmap = Bitmap.createBitmap(tagBitmap, 0, 0, recommendWidth, recommendHeight);
                    if (cutBitmap != tagBitmap && !tagBitmap.isRecycled()) {
                        tagBitmap.recycle();
                    }

                    width = cutBitmap.getWidth();
                    height = cutBitmap.getHeight();
                    scale = 1.0f;
                    float wscale = 1.0f;
                    float hscale = 1.0f;
                    if (tagPixel >= width) {
                        wscale = 1.0f;
                    } else {
                        wscale = (float) tagPixel / width;
                    }
                    if (tagPixel >= height) {
                        hscale = 1.0f;
                    } else {
                        hscale = (float) tagPixel / height;
                    }
                    // The crop is then fitted so its longer side is at most tagPixel. 1080x1920
                    // with tagPixel 1280 gives min(1, 0.667) and about 720x1280.
                    scale = Math.min(wscale, hscale);

                    Bitmap scaleBitmap = Bitmap.createScaledBitmap(cutBitmap, (int)(width * scale), (int)(height * scale), true);
                    if (scaleBitmap != cutBitmap && !cutBitmap.isRecycled()) {
                        cutBitmap.recycle();
                    }

                    tagBitmap = scaleBitmap;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (tagBitmap != null && tagBitmap.isRecycled()) {
                        tagBitmap = null;
                    }
                }
            }
        }


        return tagBitmap;
    }

    /**
     * The range is exclusive, so a quality of 0 or 100 skips the second pass in compress.
     */
    private static boolean isValidQuality(float quality) {
        return (0 < quality) && (quality < 100);
    }
}
