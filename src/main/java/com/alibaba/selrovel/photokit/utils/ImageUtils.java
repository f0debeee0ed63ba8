package com.alibaba.selrovel.photokit.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.webkit.MimeTypeMap;

import com.alibaba.selrovel.photokit.rules.ChatMsgImageCalculator;
import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/** Checks and sizes of images. */
public class ImageUtils {

    /** A long image is at least this many times as high as it is wide. */
    private static final int LONG_IMAGE_RATIO = 3;
    /** A large-width image is at least this many times as wide as it is high, and shows at it. */
    private static final float LARGE_WIDTH_RATIO = 3f;
    /** Full HD's edges in pixels. */
    private static final int HD_LONG_EDGE = 1920;
    private static final int HD_SHORT_EDGE = 1080;

    protected ImageUtils() {
    }

    /** Whether the path or url names an image, by the MIME type of its extension. */
    /** Readies a (reused) image view for a new picture: the previous one is cleared first. */
    public static void prepareImageView(Context context, ImageView imageView) {
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
    }

    public static boolean isImage(String path) {
        if (path == null) {
            return false;
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        if (extension == null || extension.isEmpty()) {
            int dot = path.lastIndexOf('.');
            extension = dot >= 0 ? path.substring(dot + 1) : "";
        }
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
        return mime != null && mime.startsWith("image/");
    }

    /**
     * The power of two by which a bitmap of this size is to be scaled down so that it fits the
     * screen times the scale factor; 1 when it fits already or there is no context.
     */
    public static int computeSampleSize(Context context, int width, int height, float scaleFactor) {
        if (context == null) {
            return 1;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int maxWidth = Math.max(1, (int) (metrics.widthPixels * scaleFactor));
        int maxHeight = Math.max(1, (int) (metrics.heightPixels * scaleFactor));
        int sample = 1;
        while (width / sample > maxWidth || height / sample > maxHeight) {
            sample *= 2;
        }
        return sample;
    }

    /** Whether the media id tells a width and a height above zero. */
    public static boolean hasValidSize(MediaId mediaId) {
        return mediaId != null && mediaId.getWidth() > 0 && mediaId.getHeight() > 0;
    }

    public static boolean isLongImage(int width, int height) {
        return width > 0 && height > 0 && height >= (long) width * LONG_IMAGE_RATIO;
    }

    /** Whether the image of the url is long, by the size its media id tells; false when unknown. */
    public static boolean isLongImage(String url) {
        MediaId mediaId = mediaIdOf(url);
        return mediaId != null && isLongImage(mediaId.getWidth(), mediaId.getHeight());
    }

    /** Whether the url's extension names a GIF. */
    public static boolean isGifUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        return "gif".equalsIgnoreCase(extension);
    }

    /** Whether the image is wider than it is high. */
    public static boolean isLandscape(int width, int height) {
        return width > height;
    }

    /**
     * Whether the image is too large to be drawn whole: an edge longer than a bitmap texture may
     * be. Its size decides; the file size is not needed for that.
     */
    public static boolean isHugeImage(long fileSize, int width, int height) {
        return isExtremeSize(new ChatMsgImageCalculator.Size(width, height));
    }

    public static boolean isLargeWidthImage(int width, int height) {
        return width > 0 && height > 0 && width >= height * LARGE_WIDTH_RATIO;
    }

    /** The width to height ratio at which a large-width image is shown. */
    public static float getLargeWidthRatio() {
        return LARGE_WIDTH_RATIO;
    }

    /**
     * The size to ask the server for a long image: the given width, and the height that keeps the
     * image's ratio (as its media id tells it) up to the longest edge; that edge when the ratio is
     * unknown.
     */
    public static ChatMsgImageCalculator.Size getLongImageSize(String url, int width, int maxLongEdge) {
        MediaId mediaId = mediaIdOf(url);
        if (mediaId == null || mediaId.getWidth() <= 0 || mediaId.getHeight() <= 0) {
            return new ChatMsgImageCalculator.Size(width, maxLongEdge);
        }
        long height = (long) width * mediaId.getHeight() / mediaId.getWidth();
        return new ChatMsgImageCalculator.Size(width, (int) Math.min(maxLongEdge, Math.max(1L, height)));
    }

    private static MediaId mediaIdOf(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String mediaId = MediaIdManager.isMediaIdUri(url) ? url : MediaIdManager.transferToMediaIdFromUrl(url);
        if (TextUtils.isEmpty(mediaId)) {
            return null;
        }
        try {
            return MediaIdManager.transferToMediaIdObj(mediaId);
        } catch (MediaIdEncodingException e) {
            return null;
        }
    }

    /**
     * Whether the url can't be shown as it is and the message's remote url is to be asked for: it
     * is empty, or names a local file that is gone.
     */
    public static boolean needAlternateUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        String path = null;
        if (url.startsWith("file://")) {
            path = Uri.parse(url).getPath();
        } else if (url.startsWith("/")) {
            path = url;
        }
        return path != null && !new File(path).exists();
    }

    /** Whether an edge of the image is longer than a bitmap texture may be (it can't be drawn whole). */
    public static boolean isExtremeSize(ChatMsgImageCalculator.Size size) {
        return size != null && Math.max(size.getWidth(), size.getHeight()) > ChatMsgImageCalculator.MAX_TEXTURE_SIZE;
    }

    /** Whether the image has at least full-HD pixels (1920 x 1080, either way round). */
    public static boolean isHdSize(ChatMsgImageCalculator.Size size) {
        return size != null && Math.max(size.getWidth(), size.getHeight()) >= HD_LONG_EDGE
                && Math.min(size.getWidth(), size.getHeight()) >= HD_SHORT_EDGE;
    }

    /** Whether a file of this many bytes holds an image of HD size or larger. */
    public static boolean isHdFile(long fileSize, ChatMsgImageCalculator.Size size) {
        return fileSize > 0 && (isHdSize(size) || isExtremeSize(size));
    }

    /** The EXIF orientation of the image file (1 to 8); 0 when it can't be read. */
    public static int getOrientation(File file) {
        if (file == null || !file.isFile()) {
            return 0;
        }
        try {
            return new ExifInterface(file.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    /** Writes the bytes to the file of that name in the folder. */
    public static boolean writeStreamToFile(String folder, String name, ByteArrayOutputStream stream) throws IOException {
        return writeToFile(new File(folder, name).getPath(), stream);
    }

    /** Writes the bytes to the file, making its folder; true once all are written. */
    public static boolean writeToFile(String path, ByteArrayOutputStream stream) throws IOException {
        if (TextUtils.isEmpty(path) || stream == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot make " + parent);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            stream.writeTo(out);
        }
        return true;
    }

    /** How far getOrientation and decodeWebpDimensions may read into a stream before rewinding it. */
    private static final int HEADER_READ_LIMIT = 1024 * 1024;

    /**
     * The EXIF orientation (1 to 8) of the image in the stream, 0 when it can't be read. The
     * stream is read only if it supports mark, and is rewound afterwards.
     */
    public static int getOrientation(InputStream stream) {
        if (stream == null || !stream.markSupported()) {
            return 0;
        }
        stream.mark(HEADER_READ_LIMIT);
        try {
            return new ExifInterface(stream).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
        } catch (IOException | RuntimeException e) {
            return 0;
        } finally {
            try {
                stream.reset();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The bitmap turned and mirrored upright for its EXIF orientation (as getOrientation gives
     * it); the same bitmap when it needs no change.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        if (bitmap == null || orientation <= ExifInterface.ORIENTATION_NORMAL
                || orientation > ExifInterface.ORIENTATION_ROTATE_270) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: matrix.setScale(-1, 1); break;
            case ExifInterface.ORIENTATION_ROTATE_180: matrix.setRotate(180); break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL: matrix.setScale(1, -1); break;
            case ExifInterface.ORIENTATION_TRANSPOSE: matrix.setRotate(90); matrix.postScale(-1, 1); break;
            case ExifInterface.ORIENTATION_ROTATE_90: matrix.setRotate(90); break;
            case ExifInterface.ORIENTATION_TRANSVERSE: matrix.setRotate(-90); matrix.postScale(-1, 1); break;
            default: matrix.setRotate(-90); break;
        }
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * Width and height from the header of the WebP image in the stream (lossy, lossless or
     * extended), null when it is not one. The stream must support mark; it is rewound afterwards.
     */
    public static Pair<Integer, Integer> decodeWebpDimensions(InputStream stream) {
        if (stream == null || !stream.markSupported()) {
            return null;
        }
        byte[] h = new byte[30];
        stream.mark(HEADER_READ_LIMIT);
        try {
            int n = 0;
            for (int r; n < h.length && (r = stream.read(h, n, h.length - n)) > 0; ) {
                n += r;
            }
            if (n < h.length || h[0] != 'R' || h[1] != 'I' || h[2] != 'F' || h[3] != 'F'
                    || h[8] != 'W' || h[9] != 'E' || h[10] != 'B' || h[11] != 'P') {
                return null;
            }
            String chunk = new String(h, 12, 4, "US-ASCII");
            if ("VP8 ".equals(chunk)) {
                return new Pair<>((h[26] & 0xff | (h[27] & 0xff) << 8) & 0x3fff, (h[28] & 0xff | (h[29] & 0xff) << 8) & 0x3fff);
            } else if ("VP8L".equals(chunk)) {
                int bits = h[21] & 0xff | (h[22] & 0xff) << 8 | (h[23] & 0xff) << 16 | (h[24] & 0xff) << 24;
                return new Pair<>((bits & 0x3fff) + 1, ((bits >>> 14) & 0x3fff) + 1);
            } else if ("VP8X".equals(chunk)) {
                return new Pair<>((h[24] & 0xff | (h[25] & 0xff) << 8 | (h[26] & 0xff) << 16) + 1,
                        (h[27] & 0xff | (h[28] & 0xff) << 8 | (h[29] & 0xff) << 16) + 1);
            }
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            try {
                stream.reset();
            } catch (IOException ignored) {
            }
        }
    }
}
