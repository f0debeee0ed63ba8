package com.alibaba.taurus.web.callback.audio;

public interface OnRecordEndCallBack {
    void onSuccess(String mediaId, int duration);

    void onFail(int errorCode, String message);
}
