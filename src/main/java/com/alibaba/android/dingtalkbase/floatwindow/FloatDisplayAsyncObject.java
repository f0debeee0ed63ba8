package com.alibaba.android.dingtalkbase.floatwindow;

/**
 * The data a float window shows once it has been loaded; each window's view reads its own kind of
 * it in refreshViews.
 */
public class FloatDisplayAsyncObject {
}
