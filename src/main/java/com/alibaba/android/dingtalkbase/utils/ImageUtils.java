/*
 * Bitmap helpers that load a size-limited thumbnail for a media item, scale a bitmap so its longer
 * side fits a limit, and blur through RenderScript. They also size an ImageView's layout params
 * from an image's width and height. decodeThumbnail uses scaleBitmap for video thumbnails, and
 * limitViewSize passes its clamped size into setViewSize. Null or unusable arguments make the
 * methods return null, return the input unchanged or do nothing.
 */
package com.alibaba.android.dingtalkbase.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.selrovel.photokit.bitmaps.BitmapsFactory;

/**
 * Image Util
 *
 */
public class ImageUtils {

    private static final String TAG = "ImageUtils";
    /**
     * Compared with the decoded bounds to detect that the image could not be read.
     */
    private static final int INVALID_VALUE = -1;

    /**
     * Returns null when the context or uri is missing, when no video thumbnail comes back, or when
     * image decoding fails.
     */
    public static Bitmap decodeThumbnail(final Context context, String uri, final int maxSideLength) {
        Bitmap thumbnail = null;
        if (context != null && !TextUtils.isEmpty(uri)) {
            Uri media;
            if (uri.contains("content://")) {
                media = Uri.parse(uri);
            } else {
                media = Uri.parse("content://media" + uri);
            }
            // Any uri containing "video" is handled as a video, and its last path segment is taken
            // as the media id.
            if (uri.contains("video")) {
                // video
                int id = 0;
                try {
                    // A non-numeric last segment leaves the id at 0 instead of aborting.
                    id = Integer.parseInt(media.getLastPathSegment());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                BitmapFactory.Options option = new BitmapFactory.Options();
                option.inSampleSize = 1;
                final Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), id, MediaStore.Images.Thumbnails.MINI_KIND, option);

                if (bitmap != null) {
                    thumbnail = scaleBitmap(bitmap, maxSideLength);
                }
            } else {
                // image
                try {
                    // This branch decodes the original uri string as a file path, not the parsed
                    // Uri; the first pass reads only the bounds, to work out the target size.
                    BitmapsFactory.Options options = new BitmapsFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapsFactory.decodeFilePath(uri, options);
                    if (options.outWidth == INVALID_VALUE || options.outHeight == INVALID_VALUE) {
                        return null;
                    }

                    float rateWidth = 1.0f;
                    if (maxSideLength < options.outWidth) {
                        rateWidth = (float)maxSideLength / (float)options.outWidth;
                    }
                    float rateHeight = 1.0f;
                    if (maxSideLength < options.outHeight) {
                        rateHeight = (float)maxSideLength / (float)options.outHeight;
                    }
                    // Each ratio is capped at 1, so images are never enlarged, and the smaller
                    // ratio keeps both sides within the limit. Example: 4000x3000 with a limit of
                    // 1000 gives 0.25 and 0.333, so the rate is 0.25 and the target 1000x750.
                    float rate = Math.min(rateWidth, rateHeight);

                    options.targetWidth = (int)((float)options.outWidth * rate);
                    options.targetHeight = (int)((float)options.outHeight * rate);
                    options.inJustDecodeBounds = false;
                    thumbnail = BitmapsFactory.decodeFilePath(uri, options);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return thumbnail;
    }

    /**
     * Returns null for a null input or a non-positive limit, and the same instance when both sides
     * already fit; the input is not recycled here.
     */
    public static Bitmap scaleBitmap(Bitmap input, int maxSideLength) {
        Bitmap result = null;
        if (input != null && maxSideLength > 0) {
            int width = input.getWidth();
            int height = input.getHeight();
            float rate = 1.0f;
            if (width <= maxSideLength && height <= maxSideLength) {
                // no need to scale, just return input.
                result = input;
            } else {
                // need to scale input
                if (width > height) {
                    // The longer side becomes exactly maxSideLength, and the other is scaled by
                    // the same rate and truncated. Example: 1200x800 with a limit of 600 gives
                    // rate 0.5 and 600x400; a square takes the else branch and ends as limit x
                    // limit.
                    rate = (float)maxSideLength / (float)width;
                    width = maxSideLength;
                    height = (int)((float)height * rate);
                } else {
                    rate = (float)maxSideLength / (float)height;
                    height = maxSideLength;
                    width = (int)((float)width * rate);
                }
                result = Bitmap.createScaledBitmap(input, width, height, true);
            }
        }
        return result;
    }

    /**
     * Blurs a copy of the bitmap. The input comes back unchanged when an argument is missing, the
     * radius lies outside 0 to 25, the platform is below API 17, or the blur throws.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float radius) {
        if (context == null || bitmap == null || radius < 0.0f || radius > 25.0f) {
            return bitmap;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return bitmap;
        }
        Bitmap tempScaledBitmap = null;
        RenderScript rs = null;
        Allocation allIn = null;
        Allocation allOut = null;
        ScriptIntrinsicBlur theIntrinsic = null;
        try {
            // A working copy at the original size, plus a second copy that receives the output, so
            // the blur never writes into the caller's bitmap.
            tempScaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), false);
            Bitmap destScaledBitmap = Bitmap.createBitmap(tempScaledBitmap);
            rs = RenderScript.create(context);
            theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            allIn = Allocation.createFromBitmap(rs, tempScaledBitmap);
            allOut = Allocation.createFromBitmap(rs, destScaledBitmap);
            theIntrinsic.setRadius(radius);
            theIntrinsic.setInput(allIn);
            theIntrinsic.forEach(allOut);
            allOut.copyTo(destScaledBitmap);
            // Frees the working copy only if it is neither the caller's bitmap nor the result, in
            // case the platform handed back one of those instances.
            if (tempScaledBitmap != bitmap && tempScaledBitmap != destScaledBitmap) {
                tempScaledBitmap.recycle();
            }
            return destScaledBitmap;
        } catch (Throwable e) {
            TraceUtils.trace("dingtalkbase", TAG, CommonUtils.getAppendString("blur bitmap error=", CommonUtils.getStackMsg(e)));
        } finally {
            // RenderScript resources are released whether the blur succeeded or not; a failure to release is
            // only logged.
            try {
                if (allIn != null) {
                    allIn.destroy();
                }
                if (allOut != null) {
                    allOut.destroy();
                }
                if (theIntrinsic != null) {
                    theIntrinsic.destroy();
                }
                if (rs != null) {
                    rs.destroy();
                }
            } catch (Throwable e) {
                TraceUtils.trace("dingtalkbase", TAG, CommonUtils.getAppendString("blur bitmap destroy error=", CommonUtils.getStackMsg(e)));
            }
        }
        return bitmap;
    }

    /**
     * 按原始宽高比设置 view 的宽度和高度
     * @param view ImageView
     * @param rawWidth 原始宽
     * @param rawHeight 原始高
     */
    public static void setViewSize(ImageView view, int rawWidth, int rawHeight) {
        if (view == null || rawWidth <= 0 || rawHeight <= 0) {
            return;
        }
        Context context = view.getContext();
        if (!AndTools.isContextValid(context)) {
            return;
        }
        float ratio;
        int max;
        int min;
        float defaultWidth;
        float defaultHeight;
        // ratio is the short side over the long side, so it is at most 1. Below, max always ends
        // up as the width and min as the height, whichever side is longer.
        ratio = (float) Math.min(rawWidth, rawHeight) / (float) Math.max(rawWidth, rawHeight);
        if (rawWidth > rawHeight) {
            // The longer side takes the view's max width or height when that is positive,
            // otherwise the dp156 dimension, and the other side is that times ratio. Example: raw
            // 400x200 with a max width of 300 gives 300x150.
            defaultWidth = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? view.getMaxWidth() : 0;
            max = defaultWidth > 0 ? (int) (defaultWidth) : context.getResources().getDimensionPixelOffset(R.dimen.dp156);
            defaultHeight = (int)(max * ratio);
            min = (int) defaultHeight;
        } else {
            defaultHeight = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? view.getMaxHeight() : 0;
            min = defaultHeight > 0 ? (int) (defaultHeight) : context.getResources().getDimensionPixelOffset(R.dimen.dp156);
            defaultWidth = (int)(min * ratio);
            max = (int) defaultWidth;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Layout is requested only when the size actually changes; a view without layout params is
        // left alone.
        if (layoutParams != null && (layoutParams.width != max || layoutParams.height != min)) {
            layoutParams.width = max;
            layoutParams.height = min;
            view.requestLayout();
        }
    }

    /**
     * 按照最大宽高比(3:1)处理imageView的尺寸
     * @param view ImageView
     */
    public static void limitViewSize(ImageView view) {
        if(view == null) {
            return;
        }
        // Below API 16 the max width and height cannot be read, so nothing is changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null && (lp.width > view.getMaxWidth() || lp.height > view.getMaxHeight())) {
                float rawWidth = lp.width;
                float rawHeight = lp.height;
                int max = lp.width;
                int min = lp.height;
                // Example: 900x200 exceeds 3:1, so the width becomes 200*16/9 = 355 by integer
                // division, and setViewSize then fits 355x200 to the view's limits. Negative
                // layout values such as MATCH_PARENT make setViewSize return without changes.
                if (rawHeight > 0 && rawWidth * 1.0f / rawHeight > 3.0f) {
                    //宽高比超过 3:1 时，按 16:9 重新计算宽度
                    max = (min * 16) / 9;
                }
                setViewSize(view, max, min);
            }
        }
    }
}
