/*
 * Receives pre-send reports from a send plugin's onPreSend: start, progress, failure, or the
 * prepared message with its XPNInfo.
 */
package com.alibaba.wukong.plugin;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.XPNInfo;

public interface PreSendMessageListener {

    // 开始预发
    void onStart();

    // 预发中
    void onProgress(double progress);

    // 预发失败
    void onFailure(int errorCode, String errorDesc);

    // 预发成功
    void onPrepared(Message afterPreSendMessage, XPNInfo xpnInfo, boolean asyncSend);
}
