/*
 * Notified when the app moves to the foreground or to the background.
 */
package com.example.sw_sdk.listener;

public interface OnAppVisibleListener {
    void onAppForeground();
    void onAppBackground();
}
