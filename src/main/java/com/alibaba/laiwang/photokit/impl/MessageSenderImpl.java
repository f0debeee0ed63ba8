package com.alibaba.laiwang.photokit.impl;

import android.util.TimingLogger;

/**
 * The photo kit's image sending: the compressor logs the time each step of preparing an image
 * takes on its timing logger (shown with "adb shell setprop log.tag.photokit VERBOSE").
 */
public class MessageSenderImpl {

    public static final TimingLogger timingLogger = new TimingLogger("photokit", "send image");

    private MessageSenderImpl() {
    }
}
