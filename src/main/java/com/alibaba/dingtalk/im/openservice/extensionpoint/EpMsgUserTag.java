package com.alibaba.dingtalk.im.openservice.extensionpoint;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;

/**
 * Tag for user item
 */
public interface EpMsgUserTag {
    /**
     * Return a tag for user
     */
    void loadTag(long uid, ApiCallback<String> resultCallback);
}
