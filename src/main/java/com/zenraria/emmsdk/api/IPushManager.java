package com.zenraria.emmsdk.api;

import android.content.Context;

/**
 * Entry points for push content, whether it is delivered to the app or fetched actively.
 */
public interface IPushManager {

    /**
     * 处理推送消息
     *
     * @param message 推送消息
     */
    void processPushJson(String message);

    /**
     * 主动获取推送消息
     *
     * @param context 上下文
     */
    void acquireContent(Context context);


}
