package com.alibaba.doraemon.lifecycle;

/** Told when the app as a whole comes to the foreground or goes to the background. */
public interface APPStateListener {
    void onEnterForeground();

    void onEnterBackground();
}
