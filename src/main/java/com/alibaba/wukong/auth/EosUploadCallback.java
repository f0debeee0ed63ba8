/*
 * Reports an upload's result: a media id or failure text.
 */
package com.alibaba.wukong.auth;

/**
 * 上传到EOS
 */

public interface EosUploadCallback {
    void onSuccess(String mediaId);
    void onFail(String msg);
}
