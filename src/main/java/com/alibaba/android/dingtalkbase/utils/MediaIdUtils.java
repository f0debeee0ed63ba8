package com.alibaba.android.dingtalkbase.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.selrovel.protocol.media.AuthType;
import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;

public final class MediaIdUtils {
    private static final String MEDIA_ID_PREFIX = "mediaId://";

    /**
     * Returns the input unchanged when it is neither form or when conversion throws.
     */
    public static String resolveMediaIdUrl(String url) {
        String resolveUrl = url;
        try {
            if (MediaIdManager.isMediaIdString(url)) {
                resolveUrl = MediaIdManager.transferToHttpUrl(url);
            } else if (!TextUtils.isEmpty(url) && url.startsWith(MEDIA_ID_PREFIX)) {
                String[] arr = url.split("//");
                if (arr.length > 1) {
                    String secondPartStr = arr[1];
                    if (MediaIdManager.isMediaIdString(secondPartStr)) {
                        resolveUrl = MediaIdManager.transferToHttpUrl(secondPartStr);
                    }
                }
            }
        } catch (Throwable e) {
        }
        return resolveUrl;
    }

    public static MediaId toMediaId(String mediaIdStr) {
        // The form is checked first, so text that is not an id returns null without reaching
        // transferToMediaIdObj.
        if (!MediaIdManager.isMediaIdString(mediaIdStr)) {
            return null;
        }

        try {
            return MediaIdManager.transferToMediaIdObj(mediaIdStr);
        } catch (MediaIdEncodingException e) {
            return null;
        }
    }

    /**
     * True when the text is a media id of version 2; such images load with the auth parameters.
     */
    public static boolean isMediaIdV2(String mediaIdStr) {
        MediaId mediaId = toMediaId(mediaIdStr);
        return mediaId != null && mediaId.getVersion() == 2;
    }

    public static boolean isMediaIdUrl(String mediaIdUrl) {
        if (TextUtils.isEmpty(mediaIdUrl))
            return false;
        // A media id URI is accepted before any parsing.
        if (MediaIdManager.isMediaIdUri(mediaIdUrl))
            return true;

        try {
            Uri mediaUri = Uri.parse(mediaIdUrl);
            if (mediaUri != null && !TextUtils.isEmpty(mediaUri.getScheme()) && ("http".endsWith(mediaUri.getScheme().toLowerCase()) || "https".endsWith(mediaUri.getScheme().toLowerCase()))) {
                // Only the path is searched for an id; the host and query play no part.
                String mediaIdStr = MediaIdManager.transferToMediaIdFromUrl(mediaUri.getPath());
                if (!TextUtils.isEmpty(mediaIdStr)) {
                    // The id must also decode; a decode failure throws into the catch below and
                    // gives false.
                    if (MediaIdManager.transferToMediaIdObj(mediaIdStr) != null)
                        return true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * @param imageUrl
     * @return true, if url is media url and is strict auth
     */
    public static boolean isStrictAuthMediaUrl(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl))
            return false;
        // Unlike isMediaIdUrl, a bare media id URI is not checked here; only an http or https URL
        // whose path carries an id can pass.
        try {
            Uri mediaUri = Uri.parse(imageUrl);
            if (mediaUri != null && !TextUtils.isEmpty(mediaUri.getScheme()) && ("http".endsWith(mediaUri.getScheme().toLowerCase()) || "https".endsWith(mediaUri.getScheme().toLowerCase()))) {
                String mediaIdStr = MediaIdManager.transferToMediaIdFromUrl(mediaUri.getPath());
                if (!TextUtils.isEmpty(mediaIdStr)) {
                    MediaId mediaId = MediaIdManager.transferToMediaIdObj(mediaIdStr);
                    if (mediaId != null) {
                        // Both conditions are required, so a version 2 id with any other auth type
                        // gives false.
                        return mediaId.getVersion() == 2 && mediaId.getAuthType() == AuthType.STRICT_AUTH.getValue();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }
}
