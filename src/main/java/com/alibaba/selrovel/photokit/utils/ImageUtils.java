package com.alibaba.selrovel.photokit.utils;

import android.content.Context;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.MimeTypeMap;

import com.alibaba.selrovel.photokit.rules.ChatMsgImageCalculator;
import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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
}
