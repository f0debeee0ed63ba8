package com.alibaba.wukong.im;

import com.alibaba.wukong.Callback;

/** Compresses a video message's file before the engine sends it. */
public interface VideoCompress {

    void compress(Message message, Callback<MessageContent.CommonVideoContent> callback);
}
