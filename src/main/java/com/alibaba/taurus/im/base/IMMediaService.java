/*
 * Declares media handling keyed by media ID: upload, download and cancel with listeners,
 * asynchronous URL lookup, local path and cache queries, and deletion. It also maps a media type
 * to a name and a name to an icon.
 */
package com.alibaba.taurus.im.base;

import android.graphics.drawable.Drawable;

import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.taurus.im.base.model.media.IMDownloadListener;
import com.alibaba.taurus.im.base.model.media.IMDownloadParams;
import com.alibaba.taurus.im.base.model.media.IMUploadListener;
import com.alibaba.taurus.im.base.model.media.IMUploadParams;
import com.alibaba.wukong.im.Message;

public interface IMMediaService {
    void uploadMedia(IMUploadParams params, IMUploadListener listener);

    void downloadMedia(IMDownloadParams params, IMDownloadListener listener);

    void cancelMediaTask(String mediaId);

    void fetchMediaUrl(String mediaId, BaseServiceCallBack<String> callback);

    String getMediaName(int mediaType);

    Drawable getMediaIcon(String mediaName);

    String getLocalMediaPath(String mediaId);

    /**
     * Unlike getLocalMediaPath, this lookup also takes the Message that carries the media.
     */
    String getMessageMediaPath(String mediaId, Message message);

    void deleteMedia(String mediaId);

    String getMediaCacheKey(String mediaId);

    boolean isMediaCached(String mediaId);
}
