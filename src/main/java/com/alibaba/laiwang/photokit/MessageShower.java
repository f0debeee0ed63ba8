/*
 * Interface for showing a titled message with a confirm button that reports back through a
 * Callback, and for showing at a screen Rect.
 */
package com.alibaba.laiwang.photokit;

import android.graphics.Rect;

import com.alibaba.wukong.Callback;

public interface MessageShower {
    String SHOWER_NAME = "SHOWER";
    void showMessage(String title, String description, String confirmString, Callback<String> callback);
    void showAt(Rect rect);
}
