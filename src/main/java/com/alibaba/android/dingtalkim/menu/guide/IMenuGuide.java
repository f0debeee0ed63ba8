package com.alibaba.android.dingtalkim.menu.guide;

/**
 * A guide animation on a chat menu entry, started when the menu shows and stopped when it goes.
 */
public interface IMenuGuide {

    void start();

    void stop();
}
