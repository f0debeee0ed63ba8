package com.alibaba.wukong.im;

/** Handles a message that is sent as an emotion, in place of the plain send. */
public interface SendEmotionHandler {
}
