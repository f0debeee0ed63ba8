package com.alibaba.android.dingtalkbase.widgets.voice;

import android.app.Activity;

/** A voice listener that hears nothing until a stage is overridden; it belongs to no screen. */
public abstract class SimpleVoicePlayerListenerAdapter implements VoicePlayer.VoicePlayerListenerAdapter {

    @Override
    public Activity getActivity() {
        return null;
    }

    @Override
    public void onStart(Object tag) {
    }

    @Override
    public void onResume(Object tag) {
    }

    @Override
    public void onPause(Object tag) {
    }

    @Override
    public void onStop(Object tag) {
    }

    @Override
    public void onError(Object tag, int errorCode) {
    }

    @Override
    public void onComplete(Object tag) {
    }

    @Override
    public void onProgress(Object tag, int current, int duration) {
    }
}
