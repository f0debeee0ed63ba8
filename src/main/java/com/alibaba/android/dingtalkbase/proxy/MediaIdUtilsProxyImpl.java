package com.alibaba.android.dingtalkbase.proxy;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.MediaIdUtils;

/**
 * The app's resolution of media ids for the IM tools: plain media ids and "mediaId://" urls are
 * turned into http urls by the base's MediaIdUtils; what it can't resolve is left to the caller.
 */
public class MediaIdUtilsProxyImpl implements com.alibaba.android.dingtalkim.imtools.MediaIdUtils.MediaIdUtilsProxy {

    @Override
    public String toUrl(String mediaId) {
        String url = MediaIdUtils.resolveMediaIdUrl(mediaId);
        return TextUtils.equals(url, mediaId) ? null : url;
    }
}
