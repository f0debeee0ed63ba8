package com.alibaba.android.dingtalkim.base.chat.event;

/**
 * 事件处理返回对应的回调
 */
public interface IEventCallback<T> {

    /**
     * 事件对应操作的最终的返回结果
     */
    void onResult(int requestCode, T modifyDataSize);

    /**
     * 应用回调，将数据传递给上游
     */
    void onData(T data);

    /**
     * 跟用户交互，提示用户操作。
     */
    void onMessage(String title, String content);

}
