/*
 * Chooses how far to shrink an image while it is decoded, using the source size, orientation,
 * format and target view size held in BitmapsFactory.Options. createDecodeOptions is the main
 * entry point: it gets an inSampleSize from computeSampleSizeWithOption and, when the downsample
 * feature is on, adds density values that let BitmapFactory finish the scaling.
 * computeSampleSizeWithOption runs either a ratio path with memory or side-length caps, or a
 * legacy path driven by a scale factor. canDecodeNatively separately decides whether the native
 * pipeline may decode a JPEG. All methods are static and keep no state beyond constants.
 */
package com.alibaba.laiwang.photokit.utils;


import com.alibaba.selrovel.photokit.utils.ImageUtils;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.os.Build;

import com.alibaba.doraemon.image.utils.JfifUtil;
import com.alibaba.laiwang.photokit.PhotoFeatureManager;
import com.alibaba.laiwang.photokit.PhotoGrayUtils;
import com.alibaba.laiwang.photokit.bitmaps.BitmapsFactory;
import com.alibaba.laiwang.photokit.imageformat.ImageFormat;
import com.alibaba.laiwang.photokit.nativecode.ImagePipelineNativeLoader;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class DownsampleUtil {

    public static final int defaultQuality = 100;
    /**
     * Longest side allowed in the legacy path for images that are not huge, and also the cap that
     * computeScale applies to each scaled side.
     */
    private static final float maxSideLimit = 2048f;

    /**
     * Default limit in the ratio path for landscape or non-long images; a long image that is not
     * huge replaces it with twice the larger view side.
     */
    private static final float maxLargeSideLimit = 16384f;
    /**
     * Side limit that both paths keep for long images that are not landscape.
     */
    private static final float maxSideSafeLimit = 30000f;

    private static final int minSampleSize = 1;

    // If we scale our image down by more than 2/3, we will decode it to a lower size
    private static final float oneThirdThreshold = 0.33333334f;
    /**
     * Scale factors above this value decode at full size, because both sample size helpers return
     * 1 for them; computeDensityScale also adds it as an offset.
     */
    private static final float twoThirdsThreshold = 0.6666667f;
    private static final String wbmpMimeType = "image/vnd.wap.wbmp";
    private static final String icoMimeType = "image/x-ico";

    /**
     * Mime types that are decoded with sample size 1 on API 23 and below.
     */
    private static final Set<String> unsupportedMimeTypes = Collections.unmodifiableSet(
            new HashSet<String>(Arrays.asList(wbmpMimeType, icoMimeType)));

    /**
     * Compute the sample size for resizing an image
     */
    public static int computeSampleSize(BitmapsFactory.Options imageOptions) {
        // Passes false, so this entry always takes the legacy scale-factor path, whatever the
        // feature config says.
        return computeSampleSizeWithOption(imageOptions, false);
    }

    public static int computeSampleSizeWithOption(BitmapsFactory.Options imageOptions, boolean isGovPicWidthBugFixEnabled) {
        // Unknown bounds give nothing to measure, so the image decodes at full size.
        if (imageOptions.outWidth <= 0 || imageOptions.outHeight <= 0) {
            return 1;
        }

        float limit = maxSideSafeLimit;
        float largeLimit = maxLargeSideLimit;
        int sampleSize;
        // The ratio path runs only when the caller passes true and the feature config also enables
        // downsampling; in every other case the legacy path below runs.
        if (isGovPicWidthBugFixEnabled && PhotoFeatureManager.getInstance().getConfig().isDownsampleOptEnabled()) {
            sampleSize = computeRatioSampleSize(imageOptions);

            // Without the memory limit, only huge or long images get extra sampling, capped by the
            // length of the longest side.
            if (!imageOptions.limitByMemory) {
                boolean isHugeImage = ImageUtils.isHugeImage(0L, imageOptions.outWidth, imageOptions.outHeight);
                boolean isLandscape = ImageUtils.isLandscape(imageOptions.outWidth, imageOptions.outHeight);
                boolean isLongImage = ImageUtils.isLongImage(imageOptions.outWidth, imageOptions.outHeight);
                if (isHugeImage || isLongImage) {
                    int side = Math.max(imageOptions.outWidth, imageOptions.outHeight);
                    // Twice the larger view side; with a zero-sized view this is 0, so the 16384
                    // default stays.
                    float sampleUplimit = imageOptions.viewWidth > imageOptions.viewHeight ?
                            imageOptions.viewWidth * 2 : imageOptions.viewHeight * 2;
                    if (!isHugeImage && sampleUplimit > 0) {
                        largeLimit = sampleUplimit;
                    }
                    if (isLandscape || !isLongImage) {
                        limit = largeLimit;
                    }
                    // The integer quotient of the longest side is compared with the limit, and
                    // JPEG doubles while other formats add one. If ImageUtils counts a 12000-pixel
                    // landscape image as long but not huge, a 1080 by 1920 view gives a limit of
                    // 3840, so a size of 1 grows to 2 and then 4, where 12000 / 4 = 3000 fits.
                    while (side / sampleSize > limit) {
                        if (imageOptions.imageFormat == ImageFormat.JPEG) {
                            sampleSize = sampleSize * 2;
                        } else {
                            sampleSize += 1;
                        }
                    }
                }
            } else {
                // A 200 MiB cap on the estimated decoded size, counted at four bytes per pixel.
                long maxByteCount = 1024L * 1024L * 200L;
                // The estimate divides the full pixel bytes by sampleSize once: from a size of 1,
                // a 10000 by 10000 image gives 400,000,000 bytes, above the 209,715,200 cap, and
                // at size 2 gives 200,000,000, which ends the loop.
                long byteCount = (long) imageOptions.outWidth * imageOptions.outHeight * 4 / sampleSize;
                while (byteCount > maxByteCount) {
                    sampleSize *= 2;
                    byteCount = (long) imageOptions.outWidth * imageOptions.outHeight * 4 / sampleSize;
                }
            }
        } else {
            // Legacy path: the cover-style scale factor picks the starting size, a power of two
            // for JPEG and any integer for other formats.
            float scaleFactor = computeScaleFactor(imageOptions);
            if (imageOptions.imageFormat == ImageFormat.JPEG) {
                sampleSize = computePowerOfTwoSampleSize(scaleFactor);
            } else {
                sampleSize = computeSampleSizeForScale(scaleFactor);
            }

            int side = Math.max(imageOptions.outWidth, imageOptions.outHeight);
            // Images that are not huge are held to 2048 on their longest side instead of 16384.
            if (!ImageUtils.isHugeImage(0L, imageOptions.outWidth, imageOptions.outHeight)) {
                largeLimit = maxSideLimit;
            }
            if (ImageUtils.isLandscape(imageOptions.outWidth, imageOptions.outHeight) ||
                    !ImageUtils.isLongImage(imageOptions.outWidth, imageOptions.outHeight)) {
                limit = largeLimit;
            }

            // Same stepping as the ratio path: a JPEG that is neither huge nor long, 8000 wide,
            // with a starting size of 2 gives 8000 / 2 = 4000, above 2048, so the size doubles to
            // 4, where 8000 / 4 = 2000 fits.
            while (side / sampleSize > limit) {
                if (imageOptions.imageFormat == ImageFormat.JPEG) {
                    sampleSize = sampleSize * 2;
                } else {
                    sampleSize += 1;
                }
            }
        }

        return sampleSize;
    }

    public static BitmapFactory.Options createDecodeOptions(BitmapsFactory.Options imageOptions, boolean isGovPicWidthBugFixEnabled) {
        final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

        // The sample size is set first because the density scaling below works from the bitmap
        // size that this sample size yields.
        decodeOptions.inSampleSize = computeSampleSizeWithOption(imageOptions, isGovPicWidthBugFixEnabled);

        decodeOptions.inJustDecodeBounds = false;
        decodeOptions.inDither = true;
        decodeOptions.inPreferredConfig = imageOptions.inPreferredConfig;
        decodeOptions.inMutable = true;

        if (PhotoGrayUtils.isOreoGrayEnabled()) {
            decodeOptions.inPreferredColorSpace = ColorSpace.get(ColorSpace.Named.SRGB);
        }

        if (PhotoFeatureManager.getInstance().getConfig().isDownsampleOptEnabled()) {
            // bitmap bounds after decoding with inSampleSize, per image format
            int bitmapWidth;
            int bitmapHeight;
            // The JPEG estimate divides by at most 8 and rounds up, then divides by whatever
            // factor is left: width 4000 with inSampleSize 16 gives ceil(4000 / 8) = 500, then 500
            // / 2 = 250.
            if (imageOptions.imageFormat == ImageFormat.JPEG) {
                int jpegSampleSize = Math.min(decodeOptions.inSampleSize, 8);
                bitmapWidth = (int) Math.ceil((float) imageOptions.outWidth / (float) jpegSampleSize);
                bitmapHeight = (int) Math.ceil((float) imageOptions.outHeight / (float) jpegSampleSize);
                int extraSampleSize = decodeOptions.inSampleSize / 8;
                if (extraSampleSize > 0) {
                    bitmapWidth /= extraSampleSize;
                    bitmapHeight /= extraSampleSize;
                }
            } else if (imageOptions.imageFormat == ImageFormat.PNG) {
                bitmapWidth = (int) Math.floor((float) imageOptions.outWidth / decodeOptions.inSampleSize);
                bitmapHeight = (int) Math.floor((float) imageOptions.outHeight / decodeOptions.inSampleSize);
            } else if (!ImageFormat.isWebp(imageOptions.imageFormat)) {
                // Formats other than JPEG, PNG and WebP use integer division; WebP, below, rounds
                // to nearest from Android N and rounds down before it.
                bitmapWidth = imageOptions.outWidth / decodeOptions.inSampleSize;
                bitmapHeight = imageOptions.outHeight / decodeOptions.inSampleSize;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                bitmapWidth = Math.round((float) imageOptions.outWidth / decodeOptions.inSampleSize);
                bitmapHeight = Math.round((float) imageOptions.outHeight / decodeOptions.inSampleSize);
            } else {
                bitmapWidth = (int) Math.floor((float) imageOptions.outWidth / decodeOptions.inSampleSize);
                bitmapHeight = (int) Math.floor((float) imageOptions.outHeight / decodeOptions.inSampleSize);
            }

            // A 90 or 270 degree orientation swaps the predicted sides to match the displayed
            // image before they are measured against the view.
            int degree = JfifUtil.getAutoRotateAngleFromOrientation(imageOptions.orientation);
            boolean isRotate = degree == 90 || degree == 270;
            double scaleRatio = computeScaleRatio(imageOptions, isRotate ? bitmapHeight : bitmapWidth,
                    isRotate ? bitmapWidth : bitmapHeight, imageOptions.viewWidth, imageOptions.viewHeight);
            // BitmapFactory scales by inTargetDensity / inDensity, so the bitmap ends up
            // scaleRatio times its sampled size; before KitKat both fields stay 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                decodeOptions.inTargetDensity = computeTargetDensity(scaleRatio);
                decodeOptions.inDensity = toDensityFraction(scaleRatio);
            }
            // Densities that are zero or equal mean no scaling, so both are reset to 0. A
            // scaleRatio of exactly 1 makes both values Integer.MAX_VALUE, so they are reset here.
            if (requiresScaling(decodeOptions)) {
                decodeOptions.inScaled = true;
            } else {
                decodeOptions.inTargetDensity = 0;
                decodeOptions.inDensity = 0;
            }
        }

        return decodeOptions;
    }

    /**
     * Computes a power-of-two sample size from the target size
     */
    private static int computeRatioSampleSize(BitmapsFactory.Options imageOptions) {

        // If we have a width and height, compute the sample size as usual. Otherwise just return minSampleSize
        // and let android decode the image at whatever size it wants.

        if (imageOptions.outHeight <= 0 || imageOptions.outWidth <= 0) {
            return minSampleSize;
        }

        // A zero view size leaves nothing to fit, so the image decodes at full size.
        if (imageOptions.viewHeight == 0 || imageOptions.viewWidth == 0) {
            return minSampleSize;
        }
        int degree = JfifUtil.getAutoRotateAngleFromOrientation(imageOptions.orientation);
        boolean isRotate = degree == 90 || degree == 270;

        int rotateWidth = isRotate ? imageOptions.outHeight : imageOptions.outWidth;
        int rotateHeight = isRotate ? imageOptions.outWidth : imageOptions.outHeight;

        // The ratio is measured on the rotated sides but applied below to the stored sides, which
        // works because one factor serves both axes.
        float scaleRatio = computeScaleRatio(imageOptions, rotateWidth, rotateHeight, imageOptions.viewWidth, imageOptions.viewHeight);
        if (scaleRatio <= 0) {
            return 1;
        }
        // With a cover strategy, 4000 by 3000 in a 1000 by 1000 view gives a ratio of 1/3, targets
        // of 1333 by 1000 and integer scales of 3 and 3, so the size is 3 and then 2 after
        // rounding down to a power of two. CENTER_INSIDE gives 0.25, targets of 1000 by 750 and a
        // size of 4.
        int targetWidth = roundToInt(imageOptions.outWidth * scaleRatio);
        int targetHeight = roundToInt(imageOptions.outHeight * scaleRatio);

        int widthScale = imageOptions.outWidth / targetWidth;
        int heightScale = imageOptions.outHeight / targetHeight;
        // Keeping the smaller integer scale means neither side shrinks below its target.
        int sampleSize = Math.min(widthScale, heightScale);

        if (Build.VERSION.SDK_INT <= 23
                && unsupportedMimeTypes.contains(imageOptions.outMimeType)) {
            // these mime types keep sample size 1 on API 23 and below, see unsupportedMimeTypes
            sampleSize = 1;
        } else {
            // highestOneBit rounds down to a power of two, and max keeps the result at least 1
            // when both scales are 0, as when the target exceeds the image.
            sampleSize = Math.max(1, Integer.highestOneBit(sampleSize));
        }
        return sampleSize;
    }

    /**
     * Scale factor from the rotated image size to the target size
     */
    static float computeScaleFactor(BitmapsFactory.Options imageOptions) {
        // Missing image or view sizes give 1, which both sample size helpers treat as no
        // downsampling.
        if (imageOptions.outHeight <= 0 || imageOptions.outWidth <= 0 || imageOptions.viewHeight == 0 || imageOptions.viewWidth == 0) {
            return 1.0f;
        }

        int degree = JfifUtil.getAutoRotateAngleFromOrientation(imageOptions.orientation);
        boolean isRotate = degree == 90 || degree == 270;
        int rotateWidth = isRotate ? imageOptions.outHeight : imageOptions.outWidth;
        int rotateHeight = isRotate ? imageOptions.outWidth : imageOptions.outHeight;

        float widthScaleFactor = imageOptions.viewWidth / (float) rotateWidth;
        float heightScaleFactor = imageOptions.viewHeight / (float) rotateHeight;
        // The larger factor is kept so the image still covers the view on both axes: 4000 by 3000
        // in a 1000 by 1000 view gives max(0.25, 0.333) = 0.333.
        float scaleFactor = Math.max(widthScaleFactor, heightScaleFactor);

        return scaleFactor;
    }

    static int computeSampleSizeForScale(float scaleFactor) {
        // If we scale our image down by more than 2/3, we will decode it to a lower size
        if (scaleFactor > twoThirdsThreshold) {
            return 1;
        }
        for (int i = 2; true; i++) {
            // Returns i - 1 for the first i whose threshold, 1/i + (1/3)/(i² - i), is at or below
            // the scale: for 0.4, i = 2 gives 0.667 and i = 3 gives about 0.389, so the result is
            // 2.
            double sizeDiff = 1.0 / (double) i + 1.0 / (Math.pow(i, 2) - i) * oneThirdThreshold;
            if (sizeDiff <= scaleFactor) {
                return i - 1;
            }
        }
    }

    /**
     * Computes the scale ratio that the original image must be resized by to display
     * the images of the specified width and height, capped so that neither side exceeds maxSideLimit.
     */
    static float computeScale(BitmapsFactory.Options imgOpts, int width, int height) {
        if (null == imgOpts) {
            return 1f;
        }

        // A cover-style scale, then clamped by width and then by height: a 1000 by 500 image in a
        // 3000 by 100 view starts at 3, the width check cuts it to 2.048, and the height of 1024
        // passes.
        float widthScale = (float) imgOpts.viewWidth / (float) width;
        float heightScale = (float) imgOpts.viewHeight / (float) height;

        float scale = Math.max(widthScale, heightScale);

        float scaledWidth = width * scale;
        if (scaledWidth > maxSideLimit) {
            scale = maxSideLimit / width;
        }

        float scaledHeight = height * scale;
        if (scaledHeight > maxSideLimit) {
            scale = maxSideLimit / height;
        }
        return scale;
    }

    /**
     * Computes the density scale of the image, capped at 8.
     *
     * @param img BitmapsFactory.Options for the image.
     */
    public static float computeDensityScale(BitmapsFactory.Options img) {

        // Without a usable view size the maximum, 8, is returned.
        if (img == null || img.viewWidth <= 0 || img.viewHeight <= 0) {
            return 8;
        }

        //swap width and height if image rotated
        int deg = JfifUtil.getAutoRotateAngleFromOrientation(img.orientation);
        int rotatedWidth = (deg == 90 || deg == 270) ? img.outHeight : img.outWidth;
        int rotatedHeight = (deg == 90 || deg == 270) ? img.outWidth : img.outHeight;

        float scale = computeScale(img, rotatedWidth, rotatedHeight);

        // The scale counted in eighths plus two thirds, capped at 8: a computeScale result of 0.5
        // gives 4.667.
        scale = scale * 8 + twoThirdsThreshold;
        if (scale > 8) {
            scale = 8;
        }
        return scale;
    }

    public static TriState canDecodeNatively(BitmapsFactory.Options imageOptions) {
        if (!ImagePipelineNativeLoader.isLoaded()) {
            return TriState.NO;
        }

        // UNSET is returned when there are no options or the format is UNKNOWN, which leaves the
        // decision open instead of answering NO.
        if (imageOptions == null || imageOptions.imageFormat == ImageFormat.UNKNOWN) {
            return TriState.UNSET;
        }

        if (imageOptions.imageFormat != ImageFormat.JPEG) {
            return TriState.NO;
        }

        // A JPEG with any orientation other than 1 qualifies. An upright one qualifies only when
        // computeDensityScale is in [1, 8), which holds for computeScale values from about 0.0417
        // to just under 0.9167.
        return TriState.valueOf(imageOptions.orientation != 1 || isScaleInRange(computeDensityScale(imageOptions)));
    }

    /**
     * Whether the target density and the source density differ
     */
    private static boolean requiresScaling(
            BitmapFactory.Options decodeOptions) {
        // Both densities must be positive, since 0 means unset, and must differ, since equal
        // values scale by 1.
        return decodeOptions.inTargetDensity > 0
                && decodeOptions.inDensity > 0
                && decodeOptions.inTargetDensity != decodeOptions.inDensity;
    }

    /**
     * Target density matching toDensityFraction, so that inTargetDensity / inDensity equals the scale factor
     */
    private static int computeTargetDensity(double scaleFactor) {
        int approxDensity = toDensityFraction(scaleFactor);
        int approxDensityScale = roundToInt(approxDensity * scaleFactor);
        // The ratio of the pair approximates the scale: for 0.5 the density is 1073741824 and the
        // target is 536870912. For scales above 1 the density comes from the reciprocal, which
        // puts the target near Integer.MAX_VALUE.
        return roundToInt(scaleFactor / ((float) approxDensityScale / approxDensity) * approxDensityScale);
    }

    /**
     * Convert float scale to fraction by using maximum available precision.
     */
    private static int toDensityFraction(double scaleFactor) {
        scaleFactor = (scaleFactor <= 1) ? scaleFactor : (1 / scaleFactor);
        // Multiplying by Integer.MAX_VALUE keeps as many digits of the scale as an int can hold,
        // and taking the reciprocal of scales above 1 keeps the product within int range.
        return (int) Math.round(scaleFactor * Integer.MAX_VALUE);
    }


    private static float computeScaleRatio(BitmapsFactory.Options options, int rotatedWidth, int rotatedHeight, int viewWidth, int viewHeight) {
        float widthScaleFactor = viewWidth / (float) rotatedWidth;
        float heightScaleFactor = viewHeight / (float) rotatedHeight;
        float scaleFactor;
        // CENTER_INSIDE fits the whole image inside the view and never enlarges it, hence the cap
        // at 1; every other strategy covers the view and may return more than 1.
        if (options.strategyType == BitmapsFactory.StrategyType.CENTER_INSIDE) {
            scaleFactor = Math.min(1, Math.min(widthScaleFactor, heightScaleFactor));
        } else {
            scaleFactor = Math.max(widthScaleFactor, heightScaleFactor);
        }
        return scaleFactor;
    }

    private static int roundToInt(double number) {
        // Adds one half and truncates, which rounds half up only for numbers that are not
        // negative.
        return (int) (number + .5f);
    }

    //计算当目标图片尺寸大小不同时候，原始图片解码时的最小尺寸
    static int computePowerOfTwoSampleSize(float scaleFactor) {

        if (scaleFactor > twoThirdsThreshold) {
            return 1;
        }

        // Starting at 2, the size doubles until the next size, enlarged by one third, still
        // reaches the scale: for 0.32, size 2 is rejected because 1/4 × 4/3 = 0.333 is above it,
        // and size 4 is returned because 1/8 × 4/3 = 0.167 is not.
        int sampleSize = 2;
        while (true) {
            int nextSampleSize = sampleSize * 2;
            double ratio = 1.0 / nextSampleSize;
            if (ratio + oneThirdThreshold * ratio <= scaleFactor) {
                return sampleSize;
            }
            sampleSize = nextSampleSize;
        }
    }

    /**
     * Checks whether the scale is in range: 1 <= scale < 8.
     *
     * @param scale the scale factor to check
     * @return true if the scale is in range else false
     */
    private static boolean isScaleInRange(float scale) {
        return scale >= 1 && scale < 8;
    }
}
