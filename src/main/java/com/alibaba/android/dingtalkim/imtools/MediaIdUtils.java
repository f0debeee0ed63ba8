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

    /** The app's own resolution of a media id into an http url; set at start (RimetDDContext). */
    public interface MediaIdUtilsProxy {
        /** The url of the media id, or null to leave it to MediaIdManager. */
        String toUrl(String mediaId);
    }

    private static volatile MediaIdUtilsProxy sProxy;

    public static void setProxy(MediaIdUtilsProxy proxy) {
        sProxy = proxy;
    }

    public static boolean isMediaId(String text) {
        return MediaIdManager.isMediaIdString(text);
    }

    /** The media id of a url on a media domain, or the media id itself. */
    public static String toMediaId(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return MediaIdManager.transferToMediaIdFromUrl(url.trim());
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

    /** The http url of a media id; urls and local paths are handed back as they are. */
    public static String toUrl(String mediaId) {
        if (TextUtils.isEmpty(mediaId) || !MediaIdManager.isMediaIdUri(mediaId)) {
            return mediaId;
        }
        MediaIdUtilsProxy proxy = sProxy;
        String url = proxy == null ? null : proxy.toUrl(mediaId);
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        try {
            return MediaIdManager.transferToHttpUrl(mediaId);
        } catch (MediaIdEncodingException e) {
            return mediaId;
        }
    }

    /** The url of a message's media: its "authMediaId" when the engine works with auth. */
    public static String toUrl(String mediaId, Message message) {
        return IMUtils.resolveUrl(toUrl(mediaId), null, message == null ? null : message.extension());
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
