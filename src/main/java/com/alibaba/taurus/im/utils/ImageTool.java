/*
 * Sizes chat image views from pixel dimensions taken from local files, media-id metadata or
 * fallback values. It also keeps per-message image paths and thumbnail ids in a message's
 * localExtras and extension maps. There are two sizing paths. getThumbnailSize and fitViewToImage
 * clamp by aspect ratio against the dp limits in ImageConstant, and applyImageInfo feeds
 * getImageInfo into fitViewToImage when the stored size is missing. setImageViewSize and
 * setImageViewSizeWithBoundary swap sides for EXIF rotation, halve and convert to px, cap GIFs
 * with constrainSize, then fit the result into a ChatMsgImageCalculator boundary. The two report
 * methods send preview and download events to UserTrackService under the id "security_audit".
 */
package com.alibaba.taurus.im.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkim.imtools.MediaIdUtils;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.selrovel.photokit.rules.ChatMsgImageCalculator;
import com.alibaba.selrovel.photokit.utils.AndTools;
import com.alibaba.selrovel.photokit.utils.FileUtil;
import com.alibaba.selrovel.photokit.utils.ImageFormatUtil;
import com.alibaba.selrovel.photokit.utils.ImageUtils;
import com.alibaba.selrovel.photokit.utils.PKLog;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.user.interfaze.service.UserTrackService;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaIdManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public final class ImageTool {
    /**
     * Log tag passed to IMLogger calls in this class.
     */
    static final String TAG = "ImageTool";

    /**
     * Key in Message.localExtras() holding the local file path of the full image;
     * setImageLocalPath writes it and getImagePath reads it.
     */
    private static final String KEY_IMAGE_LOCAL_PATH = "image_local_path";
    /**
     * Key in localExtras() for the cached video cover file; getVideoCoverPath treats the entry as
     * absent once the file no longer decodes.
     */
    private static final String KEY_VIDEO_COVER_LOCAL_PATH = "video_cover_local_path";
    /**
     * Key in Message.extension() for the thumbnail media id that getImagePath falls back to when
     * no full local image is usable.
     */
    private static final String KEY_IMAGE_THUMBNAIL_URL = "image_thumbnail_url";

    /**
     * Size limits in dp, converted to pixels with AndroidUtil.dpToPx at each use; MAX_ASPECT_RATIO
     * is a unitless height/width ratio.
     */
    public static class ImageConstant {
        public static final int DEFAULT_SIZE = 100;//如果没有默认值时(单位:dp)
        /**
         * Both ratio-based sizers treat height/width >= 2.5 as very tall and <= 0.4 (1/2.5) as
         * very wide.
         */
        public static final float MAX_ASPECT_RATIO = (float) 2.5; //支持视频宽高比的最大值
        public static final int MAX_WIDTH = 360;//消息中支持显示的最大宽度 (单位:dp)
        public static final int MIN_SIZE = 60;//任何时候显示图片大小，最小不得低于该值 (单位:dp)
        public static final int MAX_THUMB_SIZE = 150;//显示缩略图的宽度或高度过大的时候则居中显示 (单位:dp)
        public static final int MIN_THUMB_SIZE = 60;//显示缩略图的宽度或高度过小的时候则居中显示 (单位:dp)
        public static final int MIN_DIMENSION = 60;
    }

    /**
     * Mutable holder for an image's media id and pixel size, built by getImageInfo and
     * fitViewToImage and merged into callers' objects by copyFrom.
     */
    public static class ImageInfo {
        /**
         * 默认文件名
         */
        public String name;
        /**
         * 文件类型
         */
        public String type;
        /**
         * 图片的mediaId
         */
        public String mediaId;
        /**
         * 宽(width)
         */
        public int width;
        /**
         * 高 (height)
         */
        public int height;

        /**
         * Overwrites every field, including name and type, so copying from an ImageInfo built by
         * getImageInfo or fitViewToImage sets name and type back to null.
         */
        public void copyFrom(ImageInfo imageInfo) {
            this.name = imageInfo.name;
            this.type = imageInfo.type;
            this.mediaId = imageInfo.mediaId;
            this.width = imageInfo.width;
            this.height = imageInfo.height;
        }
    }

    /**
     * With min <= max the value is limited to [min, max], e.g. clamp(200, 60, 150) returns 150 and
     * clamp(40, 60, 150) returns 60.
     */
    public static int clamp(int value, int min, int max) {
        return value < min ? min : (value > max ? max : value);
    }


    /**
     * Returns a pixel thumbnail size; non-positive sides are replaced by a 100 dp square before
     * the ratio is taken, so 0x0 input always lands in the square branch.
     */
    public static Point getThumbnailSize(int width, int height, String fid) {
        if (width <= 0 || height <= 0) {
            width = AndroidUtil.dpToPx(DinggovAppContext.getApplication(), (float) ImageConstant.DEFAULT_SIZE);
            height = width;
        }
        int MIN_SIZE = AndroidUtil.dpToPx(DinggovAppContext.getApplication(), (float) ImageConstant.MIN_SIZE);
        int MIN_THUMB_SIZE = AndroidUtil.dpToPx(DinggovAppContext.getApplication(), (float) ImageConstant.MIN_THUMB_SIZE);
        int MAX_THUMB_SIZE = AndroidUtil.dpToPx(DinggovAppContext.getApplication(), (float) ImageConstant.MAX_THUMB_SIZE);
        // Ratio is height over width; e.g. with limits of 120 px (MIN) and 300 px (MAX_THUMB), a
        // 400x800 image has ratio 2.0 and takes the > 1 branch: height clamps to 300 and width
        // becomes 300*0.5 = 150.
        float aspectRatio = (float) height / width;
        // Very tall images get a fixed narrow box regardless of their actual size.
        if (aspectRatio >= ImageConstant.MAX_ASPECT_RATIO) {
            height = MAX_THUMB_SIZE;
            width = MIN_THUMB_SIZE;
        } else if (aspectRatio <= (float) (1 / (ImageConstant.MAX_ASPECT_RATIO))) {
            width = MAX_THUMB_SIZE;
            height = MIN_THUMB_SIZE;
        } else if (aspectRatio > 1) {
            height = (int) clamp(height, MIN_SIZE, MAX_THUMB_SIZE);
            width = (int) clamp((int) (height * (1 / aspectRatio)), MIN_SIZE, MAX_THUMB_SIZE);
        } else {
            width = (int) clamp(width, MIN_SIZE, MAX_THUMB_SIZE);
            height = (int) clamp((int) (width * aspectRatio), MIN_SIZE, MAX_THUMB_SIZE);
        }
        return new Point(width, height);
    }

    /**
     * 根据原图大小调整用于显示的大小，适配UI
     * 视图使用限定后的大小，返回的信息中保留未限定的宽高
     */
    public static ImageInfo fitViewToImage(View view, int width, int height, String fid) {
        // Non-positive sizes fall back to a 100 dp square measured with the view's own context.
        if (width <= 0 || height <= 0) {
            width = AndroidUtil.dpToPx(view.getContext(), (float) ImageConstant.DEFAULT_SIZE);

            height = width;
        }
        int MIN_SIZE = AndroidUtil.dpToPx(view.getContext(), (float) ImageConstant.MIN_SIZE);
        int MIN_THUMB_SIZE = AndroidUtil.dpToPx(view.getContext(), (float) ImageConstant.MIN_THUMB_SIZE);
        int MAX_THUMB_SIZE = AndroidUtil.dpToPx(view.getContext(), (float) ImageConstant.MAX_THUMB_SIZE);
        float aspectRatio = (float) height / width;
        // w and h are the clamped view size; width and height become the unclamped size at the
        // image's ratio, which is what the returned ImageInfo carries.
        int w;
        int h;
        // E.g. with MIN_THUMB 120 px and MAX_THUMB 300 px, a 100x300 image (ratio 3.0) gets a
        // 120x300 view while the info reports 120x360.
        if (aspectRatio >= ImageConstant.MAX_ASPECT_RATIO) {
            w = MIN_THUMB_SIZE;
            h = MAX_THUMB_SIZE;
            height = (int) (w * aspectRatio);
            width = w;
        } else if (aspectRatio <= (float) (1 / (ImageConstant.MAX_ASPECT_RATIO))) {
            // Mirror of the tall case: view is MAX_THUMB x MIN_THUMB, and the reported width is
            // height divided by the ratio.
            w = MAX_THUMB_SIZE;
            h = MIN_THUMB_SIZE;
            height = h;
            width = (int) (h * (1 / aspectRatio));
        } else if (aspectRatio > 1) {
            // The height is clamped first and the reported width follows the ratio from that
            // clamped height; the view width is then clamped separately, so the view may not keep
            // the ratio when that second clamp applies.
            h = clamp(height, MIN_SIZE, MAX_THUMB_SIZE);
            width = (int) (h * (1 / aspectRatio));
            w = clamp(width, MIN_SIZE, MAX_THUMB_SIZE);
            height = h;
        } else {
            // Landscape or square: the width is clamped first and the height is derived from it,
            // mirroring the branch above.
            w = clamp(width, MIN_SIZE, MAX_THUMB_SIZE);
            height = (int) (w * aspectRatio);
            h = clamp(height, MIN_SIZE, MAX_THUMB_SIZE);
            width = w;
        }

        // The view must already have layout params; they are edited in place and set back so the
        // view picks up the new size.
        ViewGroup.LayoutParams para = view.getLayoutParams();
        para.height = h;
        para.width = w;
        view.setLayoutParams(para);
        ImageInfo rel = new ImageInfo();
        rel.mediaId = fid;
        rel.width = width;
        rel.height = height;
        return rel;
    }

    /**
     * 用于发生请求时根据原图大小调整用于显示的大小
     */
    public static void applyImageInfo(View view, ImageInfo imageInfo) {
        // A missing size is first filled from the media id through getImageInfo, which itself
        // falls back to a 100 dp square.
        if (imageInfo.width <= 0 || imageInfo.height <= 0) {
            imageInfo.copyFrom(getImageInfo(imageInfo.mediaId));
        }
        // The fitted result replaces every field, so afterwards width and height are the unclamped
        // values and name and type are null.
        imageInfo.copyFrom(fitViewToImage(view, imageInfo.width, imageInfo.height, imageInfo.mediaId));
    }

    /**
     * get the media size from mediaId,
     * falling back to the given default size
     */
    public static ImageInfo getImageInfo(String mediaId, int... defVal) {
        // An empty media id returns a bare ImageInfo with zero size and a null id, not the default
        // size.
        int width = 0;
        int height = 0;
        if (TextUtils.isEmpty(mediaId)) {
            return new ImageInfo();
        }
        // Parse failures are logged and treated the same as a media id without size.
        try {
            MediaId mediaIdObj = MediaIdUtils.parseMediaId(MediaIdUtils.toMediaId(mediaId));

            if (mediaIdObj != null) {
                width = mediaIdObj.getWidth();
                height = mediaIdObj.getHeight();
            }
        } catch (Exception e) {
            IMLogger.logError(TAG, "Parse Error Img Load DefaultSize " + e.getMessage());
        }

        if (width <= 0 || height <= 0) {
            // defVal is used only when exactly two positive values are given, e.g.
            // getImageInfo(id, 640, 480); any other count or a non-positive entry gives a 100 dp
            // square.
            if (defVal.length == 2 && defVal[0] > 0 && defVal[1] > 0) {
                width = defVal[0];
                height = defVal[1];
            } else {
                width = AndroidUtil.dpToPx(DinggovAppContext.getApplication(), (float) ImageConstant.DEFAULT_SIZE);
                height = width;
            }
        }
        ImageInfo rel = new ImageInfo();
        rel.mediaId = mediaId;
        rel.width = width;
        rel.height = height;
        return rel;
    }

    /**
     * Reads only the file header, without allocating pixels; a missing or undecodable file gives
     * non-positive dimensions rather than an exception, so callers must check them.
     */
    public static Point getImageSize(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(imagePath, options);
        return new Point(options.outWidth, options.outHeight);
    }

    /**
     * Maps EXIF orientation to degrees: only the three pure rotations give non-zero values;
     * mirrored orientations, missing tags and unreadable files give 0, and an IOException is
     * printed and swallowed.
     */
    public static int getExifRotation(String path) {
        int rotation = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return rotation;
    }

    /**
     * Used as a dp value: createSizeBoundary takes 75 dp as the side of the inner square boundary.
     */
    private static final int QUALITY = 75;

    /**
     * Sizes imageView for a chat image given a local path, a media-id URI or an HTTP URL.
     * exifOrientation is an ExifInterface orientation constant, not the degrees from
     * getExifRotation. Remote sizes come from the media id, or from the fallback width and height
     * when ImageUtils.hasValidSize rejects the id. They are halved, converted from dp to px,
     * capped when the URL has a .gif suffix, and fitted into the chat boundary.
     */
    public static void setImageViewSize(Context context, View imageView, String fileId, int fallbackWidth, int fallbackHeight, int exifOrientation) {
        ChatMsgImageCalculator.Size size;
        ChatMsgImageCalculator.ImageProperty imageProperty = ChatMsgImageCalculator.ImageProperty.create();
        imageProperty.setExifOrientation(exifOrientation);
        imageProperty.fallbackHeight = fallbackHeight;
        imageProperty.fallbackWidth = fallbackWidth;

        ChatMsgImageCalculator.Size rawSize;
        // The chat boundary's outer size is the result if a local file cannot be decoded or a
        // remote id does not parse.
        size = ChatMsgImageCalculator.getChatBoundary(context).getOuterSize();

        if (FileUtil.isLocalFile(fileId)) {
            if ((rawSize = computeImageSize(context, fileId,
                    imageProperty.exifOrientation, imageProperty)) != null) {
                size = rawSize;
            }
        } else {
            try {
                MediaId mediaId;
                // A media-id URI is parsed directly, and fileId is rewritten to its HTTP URL so
                // the later .gif suffix test runs on a URL; a plain URL is first converted to a
                // media id.
                if (MediaIdManager.isMediaIdUri(fileId)) {
                    mediaId = MediaIdManager.transferToMediaIdObj(fileId);
                    fileId = MediaIdManager.transferToHttpUrl(fileId);
                } else {
                    mediaId = MediaIdManager.transferToMediaIdObj(MediaIdManager.transferToMediaIdFromUrl(fileId));
                }
                boolean isWide = ImageUtils.hasValidSize(mediaId);

                // A null media id leaves size at the boundary default; a non-null id with an
                // invalid size uses the fallback width and height instead.
                if (mediaId != null) {
                    rawSize = adjustForOrientation(isWide ? mediaId.getWidth() : imageProperty.fallbackWidth, isWide ? mediaId.getHeight() : imageProperty.fallbackHeight,
                            imageProperty.exifOrientation);
                    int rawWidth = rawSize.getWidth();

                    int height = rawSize.getHeight();

                    // Each side is halved with integer division and then treated as dp, e.g. a
                    // 1081x720 id becomes 540x360 dp before conversion to pixels.
                    height = AndTools.dp2px(context, height / 2);
                    rawWidth = AndTools.dp2px(context, rawWidth / 2);

                    // Only GIFs are passed through constrainSize, whose limits come from
                    // imageProperty or default to 300.
                    if (!TextUtils.isEmpty(fileId) && ".gif".equals(ImageFormatUtil.getImageSuffix(fileId))) {
                        ChatMsgImageCalculator.Size afterSize = constrainSize(new ChatMsgImageCalculator.Size(rawWidth, height), imageProperty);
                        if (afterSize != null) {
                            rawWidth = afterSize.getWidth();
                            height = afterSize.getHeight();
                        }
                    }

                    ChatMsgImageCalculator.SizeBoundary boundary = ChatMsgImageCalculator.getChatBoundary(context);
                    ChatMsgImageCalculator.Size originSize = new ChatMsgImageCalculator.Size(rawWidth, height);
                    // Images that ImageUtils.isLargeWidthImage flags as wide are first fitted with
                    // the wide rule and then kept within the outer size; all others use the plain
                    // fit.
                    if (ImageUtils.isLargeWidthImage(originSize.getWidth(), originSize.getHeight())) {
                        if (boundary != null) {
                            ChatMsgImageCalculator.Size size1 = ChatMsgImageCalculator.fitToBoundaryWide(boundary, originSize);
                            size = ChatMsgImageCalculator.fitWithin(boundary.getOuterSize(), size1);
                        }
                    } else {
                        size = ChatMsgImageCalculator.fitToBoundary(boundary, originSize);
                    }
                }
            } catch (Throwable throwable) {
                // Any throwable is printed and swallowed, leaving size as last assigned, so the
                // view is still resized.
                throwable.printStackTrace();
            }
        }

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // A zero side from the calculator becomes 100 dp, so neither layout dimension is set to
        // zero.
        layoutParams.height = (size.getHeight() == 0 ?
                AndroidUtil.dpToPx(context, ImageConstant.DEFAULT_SIZE) : size.getHeight());
        layoutParams.width = (size.getWidth() == 0 ? AndroidUtil.dpToPx(context, ImageConstant.DEFAULT_SIZE) : size.getWidth());
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Same flow as setImageViewSize, except that a remote image is fitted into a square boundary
     * built by createSizeBoundary from the smaller of boundaryDpA and boundaryDpB, in dp. Local
     * files and the starting default still use the chat boundary, so the two boundary arguments
     * affect only remote images.
     */
    public static void setImageViewSizeWithBoundary(Context context, View imageView, String fileId, int fallbackWidth, int fallbackHeight, int boundaryDpA, int boundaryDpB, int exifOrientation) {
        ChatMsgImageCalculator.Size size;
        ChatMsgImageCalculator.ImageProperty imageProperty = ChatMsgImageCalculator.ImageProperty.create();
        imageProperty.setExifOrientation(exifOrientation);
        imageProperty.fallbackHeight = fallbackHeight;
        imageProperty.fallbackWidth = fallbackWidth;

        ChatMsgImageCalculator.Size rawSize;
        size = ChatMsgImageCalculator.getChatBoundary(context).getOuterSize();

        if (FileUtil.isLocalFile(fileId)) {
            if ((rawSize = computeImageSize(context, fileId,
                    imageProperty.exifOrientation, imageProperty)) != null) {
                size = rawSize;
            }
        } else {
            try {
                MediaId mediaId;
                if (MediaIdManager.isMediaIdUri(fileId)) {
                    mediaId = MediaIdManager.transferToMediaIdObj(fileId);
                    fileId = MediaIdManager.transferToHttpUrl(fileId);
                } else {
                    mediaId = MediaIdManager.transferToMediaIdObj(MediaIdManager.transferToMediaIdFromUrl(fileId));
                }
                boolean isWide = ImageUtils.hasValidSize(mediaId);

                if (mediaId != null) {
                    rawSize = adjustForOrientation(isWide ? mediaId.getWidth() : imageProperty.fallbackWidth, isWide ? mediaId.getHeight() : imageProperty.fallbackHeight,
                            imageProperty.exifOrientation);
                    int rawWidth = rawSize.getWidth();

                    int height = rawSize.getHeight();

                    height = AndTools.dp2px(context, height / 2);
                    rawWidth = AndTools.dp2px(context, rawWidth / 2);

                    if (!TextUtils.isEmpty(fileId) && ".gif".equals(ImageFormatUtil.getImageSuffix(fileId))) {
                        ChatMsgImageCalculator.Size afterSize = constrainSize(new ChatMsgImageCalculator.Size(rawWidth, height), imageProperty);
                        if (afterSize != null) {
                            rawWidth = afterSize.getWidth();
                            height = afterSize.getHeight();
                        }
                    }

                    // E.g. boundaryDpA 200 and boundaryDpB 120 give a 120 dp square outer box,
                    // still capped at three quarters of the screen width.
                    ChatMsgImageCalculator.SizeBoundary boundary = createSizeBoundary(context, Math.min(boundaryDpB, boundaryDpA));
                    ChatMsgImageCalculator.Size originSize = new ChatMsgImageCalculator.Size(rawWidth, height);
                    if (ImageUtils.isLargeWidthImage(originSize.getWidth(), originSize.getHeight())) {
                        if (boundary != null) {
                            ChatMsgImageCalculator.Size size1 = ChatMsgImageCalculator.fitToBoundaryWide(boundary, originSize);
                            size = ChatMsgImageCalculator.fitWithin(boundary.getOuterSize(), size1);
                        }
                    } else {
                        size = ChatMsgImageCalculator.fitToBoundary(boundary, originSize);
                    }

                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.height = (size.getHeight() == 0 ?
                AndroidUtil.dpToPx(context, ImageConstant.DEFAULT_SIZE) : size.getHeight());
        layoutParams.width = (size.getWidth() == 0 ? AndroidUtil.dpToPx(context, ImageConstant.DEFAULT_SIZE) : size.getWidth());
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * 专门获取以两个点为点的正方形图片
     */
    private static ChatMsgImageCalculator.SizeBoundary createSizeBoundary(Context context, int fallbackWidth) {
        // Builds a square outer box of fallbackWidth dp and a square inner box of QUALITY (75) dp,
        // each capped at 3/4 of the screen width in pixels; a null context returns null.
        ChatMsgImageCalculator.SizeBoundary boundary = null;
        if (context != null) {
            // E.g. a 1080 px wide screen caps both boxes at 810 px, so an outer side of 500 dp
            // that converts to 1500 px becomes 810.
            int maxWidth = context.getResources().getDisplayMetrics().widthPixels * 3 / 4;
            int width = AndTools.dp2px(context, fallbackWidth);
            width = Math.min(maxWidth, width);
            int widthThumb = AndTools.dp2px(context, (float) QUALITY);
            widthThumb = Math.min(maxWidth, widthThumb);
            if (width > 0 && widthThumb > 0) {
                boundary = new ChatMsgImageCalculator.SizeBoundary(new ChatMsgImageCalculator.Size(width, width),
                        new ChatMsgImageCalculator.Size(widthThumb, widthThumb));
            } else {
                // If either side is non-positive, every side is raised to at least 1 px, so the
                // boundary never has a zero or negative side.
                boundary = new ChatMsgImageCalculator.SizeBoundary(
                        new ChatMsgImageCalculator.Size(Math.max(width, 1), Math.max(width, 1)),
                        new ChatMsgImageCalculator.Size(Math.max(widthThumb, 1), Math.max(widthThumb, 1)));
            }
        }
        return boundary;
    }

    /**
     * Swaps width and height for the four quarter-turn EXIF orientations, e.g. a 4000x3000 photo
     * tagged ORIENTATION_ROTATE_90 becomes 3000x4000; any other value, including a degree value
     * such as 90, leaves the size as given.
     */
    private static ChatMsgImageCalculator.Size adjustForOrientation(final int width, final int height, final int exifOrientation) {
        int rawWidth = width,
                rawHeight = height;
        // these orientations swap width and height
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270
                || exifOrientation == ExifInterface.ORIENTATION_ROTATE_90
                || exifOrientation == ExifInterface.ORIENTATION_TRANSPOSE
                || exifOrientation == ExifInterface.ORIENTATION_TRANSVERSE) {
            rawWidth = height;
            rawHeight = width;
        }
        return new ChatMsgImageCalculator.Size(rawWidth, rawHeight);
    }

    /**
     * Returns null when either argument is null. When resizeGif is set and a side exceeds its
     * limit (maxWidth/maxHeight, or 300 when unset), the longer side becomes its limit and the
     * other is scaled by the same factor, e.g. 600x400 becomes 300x200. A result with a
     * non-positive side is replaced by the full limits, so 0x0 gives 300x300.
     */
    private static ChatMsgImageCalculator.Size constrainSize(ChatMsgImageCalculator.Size size1, ChatMsgImageCalculator.ImageProperty imageProperty) {
        if (size1 != null && imageProperty != null) {
            int width = size1.getWidth();
            int height = size1.getHeight();


            int maxWidth = imageProperty.maxWidth > 0 ? imageProperty.maxWidth : 300;
            int maxHeight = imageProperty.maxHeight > 0 ? imageProperty.maxHeight : 300;


            int constrainedWidth = width;
            int constrainedHeight = height;
            if (imageProperty.resizeGif) {
                if (width <= maxWidth && height <= maxHeight) {
                } else {
                    // Ties go to the width branch, so a 400x400 GIF becomes maxWidth by
                    // maxWidth-scaled height.
                    if (width >= height) {
                        constrainedWidth = maxWidth;
                        constrainedHeight = (int) (height * (maxWidth / (1F * width)));
                    } else {
                        constrainedHeight = maxHeight;
                        constrainedWidth = (int) (width * (maxHeight / (1F * height)));
                    }
                }
                if (constrainedWidth != width || constrainedHeight != height) {
                    width = constrainedWidth;
                    height = constrainedHeight;
                }
            }
            if (width <= 0 || height <= 0) {
                width = maxWidth;
                height = maxHeight;
            }
            return new ChatMsgImageCalculator.Size(width, height);
        }
        return null;
    }


    /**
     * Computes the displayed pixel size of a local image using the same halve, dp, GIF-cap and
     * boundary-fit steps as the remote path in setImageViewSize. Returns null for an empty path, a
     * null context or a file whose bounds cannot be read, which leaves the caller on its default
     * size.
     */
    private static ChatMsgImageCalculator.Size computeImageSize(Context context, String path, int exifOrientation, ChatMsgImageCalculator.ImageProperty imageProperty) {
        if (TextUtils.isEmpty(path) || context == null) {
            return null;
        }
        BitmapFactory.Options imageDecodeOption = new BitmapFactory.Options();
        imageDecodeOption.inSampleSize = 1;
        imageDecodeOption.inJustDecodeBounds = true;
        // Only the header is decoded, so large images cost no pixel memory here.
        BitmapFactory.decodeFile(path, imageDecodeOption);

        // A missing or non-image file decodes with no height and ends the computation.
        if (imageDecodeOption.outHeight <= 0) {
            PKLog.error("fixImage->getSize", "Image doesn't exist or decode Bounds err!");
            return null;
        }

        ChatMsgImageCalculator.Size size = adjustForOrientation(imageDecodeOption.outWidth, imageDecodeOption.outHeight, exifOrientation);
        int width = size.getWidth();
        int height = size.getHeight();

        height = AndTools.dp2px(context, height / 2);
        width = AndTools.dp2px(context, width / 2);

        // The GIF cap is chosen by the path suffix as reported by ImageFormatUtil.
        if (".gif".equals(ImageFormatUtil.getImageSuffix(path)) && imageProperty != null) {
            ChatMsgImageCalculator.Size afterSize = constrainSize(new ChatMsgImageCalculator.Size(width, height), imageProperty);
            if (afterSize != null) {
                width = afterSize.getWidth();
                height = afterSize.getHeight();
            }
        }
        ChatMsgImageCalculator.Size originSize = new ChatMsgImageCalculator.Size(width, height);
        ChatMsgImageCalculator.SizeBoundary boundary = ChatMsgImageCalculator.getChatBoundary(context);
        if (ImageUtils.isLargeWidthImage(originSize.getWidth(), originSize.getHeight())) {
            if (boundary != null) {
                ChatMsgImageCalculator.Size size1 = ChatMsgImageCalculator.fitToBoundaryWide(boundary, originSize);
                originSize = ChatMsgImageCalculator.fitWithin(boundary.getOuterSize(), size1);
            }
        } else {
            originSize = ChatMsgImageCalculator.fitToBoundary(boundary, originSize);
        }
        return originSize;
    }


    /**
     * 获取显示原图时候的路径
     */
    public static String getImagePath(Message msg) {
        // Prefers the full local image, then the thumbnail media id turned into a URL, then the
        // message image URL from ChatMsgImageCalculator; non-image messages return an empty
        // string.
        String path = "";
        // 2: image message content
        if (msg.messageContent().type() != 2) {
            return path;
        }

        final MessageContent.ImageContent imageContent = (MessageContent.ImageContent) msg.messageContent();
        // A missing key yields null, which the isEmpty check treats like an empty path.
        path = (String) msg.localExtras().get(KEY_IMAGE_LOCAL_PATH);
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                // A local file shorter than the size declared by the content is not used, e.g. a
                // 40 KB file for a 1 MB image falls through to the thumbnail.
                if (file.length() < imageContent.size()) {//判断是否有原图
                    path = "";
                }
            } else {
                path = "";
            }
        }

        if (TextUtils.isEmpty(path)) {
            String fid = msg.extension(KEY_IMAGE_THUMBNAIL_URL);
            // If this URL is also empty, the last fallback below is used.
            path = MediaIdUtils.toUrl(fid);
        }
        return TextUtils.isEmpty(path) ? ChatMsgImageCalculator.getMessageImageUrl(msg) : path;
    }

    /**
     * 获取视频封面图
     */
    public static String getVideoCoverPath(Message msg) {
        // Returns the stored cover path only if its header still decodes to positive dimensions; a
        // deleted or corrupt file yields an empty string, and a missing key returns null.
        String path = (String) msg.localExtras().get(KEY_VIDEO_COVER_LOCAL_PATH);
        if (!TextUtils.isEmpty(path)) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            if (opts.outWidth <= 0 || opts.outHeight <= 0) {
                path = "";
            }
        }
        return path;
    }

    public static boolean isGif(String path) {
        // Case-sensitive suffix test on the raw string, so "a.GIF" or a URL with a query after
        // ".gif" returns false, as does null.
        return path != null && path.endsWith(".gif");
    }

    /**
     * msg LocalExtras存储了对应的图片路径信息
     * <p>
     * 消息的原图路径的
     */
    public static void setImageLocalPath(Message msg, String localImagePath) {
        // Overwrites any previous path; getImagePath still checks that the file exists and is full
        // size before using it.
        msg.localExtras().put(KEY_IMAGE_LOCAL_PATH, localImagePath);
    }

    /**
     * 聊天消息中视频消息的封面图
     */
    public static void setVideoCoverLocalPath(Message msg, String coverLocalPath) {
        // The new path is stored only when no decodable cover is recorded, so a readable cover
        // already set is kept over later calls.
        String path = getVideoCoverPath(msg);
        if (TextUtils.isEmpty(path)) {
            msg.localExtras().put(KEY_VIDEO_COVER_LOCAL_PATH, coverLocalPath);
        }
    }

    /**
     * 保存图片消息缩略图的mediaId
     */
    public static void setImageThumbnailUrl(Message msg, String mediaId) {
        // Stored in extension(), not localExtras(); getImagePath reads it back with
        // msg.extension(key).
        msg.extension().put(KEY_IMAGE_THUMBNAIL_URL, mediaId);
    }

    public static String getImageThumbnailUrl(Message msg) {
        // Returns null when no thumbnail id was saved.
        return (String) msg.extension().get(KEY_IMAGE_THUMBNAIL_URL);
    }

    /**
     * 上报图片预览行为
     */
    public static void reportImagePreview(String mediaId, long mid, String cid, long senderUid) {
        // Does nothing when no UserTrackService is registered.
        UserTrackService userTrackService = BundlePlatform.getService(UserTrackService.class);
        if (userTrackService == null) {
            return;
        }
        // Any failure while building or sending the event is logged and not rethrown.
        try {
            HashMap<String, String> mapItems = new HashMap<String, String>();
            mapItems.put("operatorType", DinggovAppContext.getApplication().getString(R.string.user_operator_type_image_preview));
            mapItems.put("operatorObject", mediaId);
            mapItems.put("objectType", "image");
            mapItems.put("action", "preview");
            mapItems.put("operatorLog", DinggovAppContext.getApplication().getString(R.string.user_operator_log_preview_image));

            // extra always carries mediaId; mid, cid and senderUid are added only when positive or
            // non-empty, with numbers written as strings.
            JSONObject json = new JSONObject();
            json.put("mediaId", mediaId);
            if (mid > 0) {
                json.put("mid", String.valueOf(mid));
            }
            if (!TextUtils.isEmpty(cid)) {
                json.put("cid", cid);
            }
            if (senderUid > 0) {
                json.put("senderUid", String.valueOf(senderUid));
            }
            mapItems.put("extra", DingtalkBase.getInstance().getDDContext().getJsonConverter().toJson(json));

            // Sent under the event id "security_audit" with no callback.
            userTrackService.trackEventWithCallback("security_audit", mapItems, null);
        } catch (Exception e) {
            IMLogger.logException(TAG, "reportUserOperatorLogsToLogHub exception", e);
        }
    }

    /**
     * 上报图片下载行为
     */
    public static void reportImageDownload(String mediaId, long mid, String cid, long senderUid) {
        // Builds the same event shape as reportImagePreview, using the download strings and
        // action.
        UserTrackService userTrackService = BundlePlatform.getService(UserTrackService.class);
        if (userTrackService == null) {
            return;
        }
        try {
            HashMap<String, String> mapItems = new HashMap<String, String>();
            mapItems.put("operatorType", DinggovAppContext.getApplication().getString(R.string.user_operator_type_image_download));
            mapItems.put("operatorObject", mediaId);
            mapItems.put("objectType", "image");
            mapItems.put("action", "download");
            mapItems.put("operatorLog", DinggovAppContext.getApplication().getString(R.string.user_operator_log_download_image));

            JSONObject json = new JSONObject();
            json.put("mediaId", mediaId);
            if (mid > 0) {
                // Here mid is put into the JSON as a long, while senderUid below is written as a
                // string.
                json.put("mid", mid);
            }
            if (!TextUtils.isEmpty(cid)) {
                json.put("cid", cid);
            }
            if (senderUid > 0) {
                json.put("senderUid", String.valueOf(senderUid));
            }
            mapItems.put("extra", DingtalkBase.getInstance().getDDContext().getJsonConverter().toJson(json));

            userTrackService.trackEventWithCallback("security_audit", mapItems, null);
        } catch (Exception e) {
            IMLogger.logException(TAG, "reportUserOperatorLogsToLogHub exception", e);
        }
    }
}
