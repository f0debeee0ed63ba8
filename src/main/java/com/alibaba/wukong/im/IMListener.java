package com.alibaba.wukong.im;

/** A listener of the engine's events, which {@link com.alibaba.wukong.im.base.EventPoster} holds. */
public interface IMListener {
}
