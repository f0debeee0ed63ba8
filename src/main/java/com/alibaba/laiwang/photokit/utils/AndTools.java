package com.alibaba.laiwang.photokit.utils;

/**
 * The photo kit's name for the app's Android helpers (sizes, toasts, worker threads); they are the
 * base module's {@link com.alibaba.android.dingtalkbase.tools.AndTools}, whose static methods this
 * class inherits.
 */
public class AndTools extends com.alibaba.android.dingtalkbase.tools.AndTools {
}
