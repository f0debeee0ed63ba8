/*
 * Converts between media ids, local paths, cache keys and urls. Paths, cache keys and the cached
 * check go through the IM media service, looked up on each call. The id and url checks defer to
 * the imtools MediaIdUtils class of the same name.
 */
package com.alibaba.taurus.contactselect.utils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.im.base.IMMediaService;

/**
 * 媒体mediaId和地址、以及Cache相关的转换
 */
public class MediaIdUtils {

    /**
     * 根据mediaId获取本地地址，服务不可用时返回原值
     */
    public static String getLocalMediaPath(String mediaId) {
        IMMediaService service = BundlePlatform.getService(IMMediaService.class);
        String mediaUrl = mediaId;
        if (null != service) {
            mediaUrl = service.getLocalMediaPath(mediaId);
        }

        return mediaUrl;
    }

    /**
     * 获取mediaId对应的Cache key，服务不可用时返回原值
     */
    public static String getMediaCacheKey(String mediaId) {
        IMMediaService service = BundlePlatform.getService(IMMediaService.class);
        String cacheKey = mediaId;
        if (null != service) {
            cacheKey = service.getMediaCacheKey(mediaId);
        }
        return cacheKey;
    }

    /**
     * 当前媒体文件在Cache中是否可用
     */
    public static boolean isMediaCached(String mediaId) {
        IMMediaService service = BundlePlatform.getService(IMMediaService.class);
        if (null != service) {
            // Without a service, nothing counts as cached.
            return service.isMediaCached(mediaId);
        }
        return false;
    }

    /** Whether the text is a media id (not a url). */
    public static boolean isMediaId(String text) {
        return com.alibaba.android.dingtalkim.imtools.MediaIdUtils.isMediaId(text);
    }

    /** The media id of a url on a media domain, which the avatar views load. */
    public static String toMediaId(String url) {
        return com.alibaba.android.dingtalkim.imtools.MediaIdUtils.toMediaId(url);
    }

    /**
     * Returns exactly what toMediaId returns for the same url.
     */
    public static String toMediaUrl(String url) {
        return toMediaId(url);
    }

    /**
     * Also returns the same result as toMediaId.
     */
    public static String resolveMediaUrl(String url) {
        return toMediaId(url);
    }
}
