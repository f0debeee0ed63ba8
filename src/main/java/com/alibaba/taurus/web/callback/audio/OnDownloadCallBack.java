package com.alibaba.taurus.web.callback.audio;

public interface OnDownloadCallBack {
    void onSuccess(String localId);

    void onFail(int errorCode, String message);
}
