package com.alibaba.android.dingtalkbase.video;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.utils.MD5Util;

import java.io.File;

/**
 * File side of video compression: reads a video's metadata, names the compressed output of an
 * input, and decides when an input is small enough to be sent without encoding.
 */
public class VideoFileUtil {
    private static final String COMPRESS_DIR = "video_compress";
    private static final String FILE_SCHEME = "file://";

    /** Inputs up to this size are always sent as they are. */
    private static final long FREE_ENCODE_MAX_SIZE = 1024L * 1024L;
    /** The encoders' target box, long side by short side; the high-quality box is 1280x720. */
    private static final int MAX_LONG_SIDE = 960;
    private static final int MAX_SHORT_SIDE = 540;
    private static final int MAX_LONG_SIDE_HD = 1280;
    private static final int MAX_SHORT_SIDE_HD = 720;
    /** The encoders' bitrate cap in bit/s; 1.5 times that in high-quality mode. */
    private static final long MAX_BITRATE = 6L * 1000L * 1000L;

    private VideoFileUtil() {
    }

    /** Reads the info of a local path or file:// url; never null, empty fields when unreadable. */
    public static VideoInfo getVideoInfo(String url) {
        if (url != null && url.startsWith(FILE_SCHEME)) {
            url = url.substring(FILE_SCHEME.length());
        }
        return readVideoInfo(url);
    }

    /** Reads the info of a local file with MediaMetadataRetriever; never null. */
    public static VideoInfo readVideoInfo(String path) {
        VideoInfo info = new VideoInfo();
        info.mime = "";
        if (TextUtils.isEmpty(path)) {
            return info;
        }
        File file = new File(path);
        if (!file.exists()) {
            return info;
        }
        info.size = file.length();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String mime = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            info.mime = mime == null ? "" : mime;
            info.millisecondsDuration = parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            info.duration = (int) (info.millisecondsDuration / 1000L);
            int width = (int) parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = (int) parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            long rotation = parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            boolean swap = rotation == 90 || rotation == 270;
            info.width = swap ? height : width;
            info.height = swap ? width : height;
        } catch (RuntimeException e) {
            // not a readable media file: size only, empty mime
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // ignore
            }
        }
        return info;
    }

    /**
     * A video needs no encode when it is tiny, or when it already fits the encoder's target box
     * and stays under its bitrate cap.
     */
    public static boolean isFreeEncode(VideoInfo info, boolean highQuality, String sessionId) {
        if (info == null || TextUtils.isEmpty(info.mime) || info.size <= 0) {
            return false;
        }
        if (info.size <= FREE_ENCODE_MAX_SIZE) {
            return true;
        }
        if (info.width <= 0 || info.height <= 0 || info.millisecondsDuration <= 0) {
            return false;
        }
        int longSide = Math.max(info.width, info.height);
        int shortSide = Math.min(info.width, info.height);
        boolean fits = highQuality
                ? longSide <= MAX_LONG_SIDE_HD && shortSide <= MAX_SHORT_SIDE_HD
                : longSide <= MAX_LONG_SIDE && shortSide <= MAX_SHORT_SIDE;
        long bitrate = info.size * 8L * 1000L / info.millisecondsDuration;
        long maxBitrate = highQuality ? MAX_BITRATE * 3L / 2L : MAX_BITRATE;
        return fits && bitrate <= maxBitrate;
    }

    /**
     * The compressed output path of an input, one per input path, modification time and quality.
     * An input that is itself a compressed output is its own result.
     */
    public static String getCompressedPath(String inputPath, boolean highQuality) {
        if (TextUtils.isEmpty(inputPath)) {
            return null;
        }
        File dir = new File(DingtalkBase.getInstance().getApplication().getCacheDir(), COMPRESS_DIR);
        File input = new File(inputPath);
        if (dir.equals(input.getParentFile())) {
            return inputPath;
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String key = MD5Util.md5Hex(inputPath + "_" + input.lastModified() + (highQuality ? "_hd" : ""));
        return new File(dir, key + ".mp4").getPath();
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }

    private static long parseLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
