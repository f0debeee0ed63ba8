package com.alibaba.taurus.web.callback.audio;

public interface OnUploadCallBack {
    void onSuccess(String mediaId, int duration);

    void onFail(int errorCode, String message);
}
