package com.alibaba.wukong.im;

import com.alibaba.wukong.Callback;

/** Translates a text message's content before it is sent. */
public interface TextTranslate {

    void translate(Message message, Callback<Void> callback);
}
