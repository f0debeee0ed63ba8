package com.alibaba.android.dingtalkim.imtools;

import android.text.TextUtils;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.base.IMUtils;
import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;

import java.io.File;

/**
 * Conversions between media ids ("@..." strings that MediaIdManager reads) and the http urls of
 * the media domains. Text that is neither is handed back as it is.
 */
public class MediaIdUtils {

    public static boolean isMediaId(String text) {
        return MediaIdManager.isMediaIdString(text);
    }

    public static boolean d(String text) {
        return isMediaId(text);
    }

    /** The media id of a url on a media domain, or the media id itself. */
    public static String toMediaId(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return MediaIdManager.transferToMediaIdFromUrl(url.trim());
    }

    public static String b(String url) {
        return toMediaId(url);
    }

    public static String transferToMediaId(String url) {
        return toMediaId(url);
    }

    public static String urlToMediaId(String url) {
        return toMediaId(url);
    }

    public static String extractMediaId(String url) {
        return toMediaId(url);
    }

    /** The same media under any domain gives the same key. */
    public static String getCacheKey(String mediaIdOrUrl) {
        return toMediaId(mediaIdOrUrl);
    }

    /** The decoded media id, or null when the text is no media id. */
    public static MediaId parseMediaId(String text) {
        String mediaId = toMediaId(text);
        if (!isMediaId(mediaId)) {
            return null;
        }
        try {
            return MediaIdManager.transferToMediaIdObj(mediaId);
        } catch (MediaIdEncodingException e) {
            return null;
        }
    }

    public static MediaId c(String text) {
        return parseMediaId(text);
    }

    /** The http url of a media id; urls and local paths are handed back as they are. */
    public static String toUrl(String mediaId) {
        if (TextUtils.isEmpty(mediaId) || !MediaIdManager.isMediaIdUri(mediaId)) {
            return mediaId;
        }
        try {
            return MediaIdManager.transferToHttpUrl(mediaId);
        } catch (MediaIdEncodingException e) {
            return mediaId;
        }
    }

    public static String a(String mediaId) {
        return toUrl(mediaId);
    }

    public static String mediaIdToUrl(String mediaId) {
        return toUrl(mediaId);
    }

    public static String toHttpUrl(String mediaId) {
        return toUrl(mediaId);
    }

    public static String transferToHttpUrl(String mediaId) {
        return toUrl(mediaId);
    }

    public static String toMediaUrl(String mediaId) {
        return toUrl(mediaId);
    }

    public static String resolve(String mediaId) {
        return toUrl(mediaId);
    }

    /** The url of a message's media: its "authMediaId" when the engine works with auth. */
    public static String toUrl(String mediaId, Message message) {
        return IMUtils.resolveUrl(toUrl(mediaId), null, message == null ? null : message.extension());
    }

    public static String resolveMediaId(String mediaId, Message message) {
        return toUrl(mediaId, message);
    }

    /** The address a message's media is fetched from. */
    public static String toMediaId(String mediaId, Message message) {
        return toUrl(mediaId, message);
    }

    public static String resolveUrl(String mediaId) {
        return toUrl(mediaId);
    }

    public static String getAuthUrl(String mediaId, Message message) {
        return toUrl(mediaId, message);
    }

    public static String getMediaUrl(String mediaId, Message message) {
        return toUrl(mediaId, message);
    }

    public static String mediaIdToAuthUrl(String mediaId, Message message) {
        return toUrl(mediaId, message);
    }

    public static String toMessageMediaUrl(String mediaId, Message message) {
        return toUrl(mediaId, message);
    }

    /** Whether the media is a file on this device. */
    public static boolean isLocalCached(String pathOrMediaId) {
        if (TextUtils.isEmpty(pathOrMediaId) || isMediaId(pathOrMediaId)) {
            return false;
        }
        String path = pathOrMediaId.startsWith("file://") ? pathOrMediaId.substring(7) : pathOrMediaId;
        return new File(path).isFile();
    }
}
