/*
 * Maps exposure events for list positions onto controller enter and exit calls. Start sends
 * onEnter stamped with the current time, and end sends onExit with timestamp -1. An exposure
 * counts as valid only while its view is still alive and visible above the configured ratio, and
 * hidden views can optionally be reported as exits during that check.
 */
package com.taobao.android.dinamicx.videoc.adapter;

import android.view.View;

import com.taobao.android.dinamicx.videoc.core.IDXVideoController;
import com.taobao.android.dinamicx.videoc.core.listener.IDXVideoListener;
import com.taobao.android.dinamicx.videoc.expose.core.listener.ExposureLifecycle;
import com.taobao.android.dinamicx.videoc.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class DXVideoExposureLifecycle implements ExposureLifecycle<Integer, WeakReference<View>> {

    private final IDXVideoController<ViewExposeData, IDXVideoListener> controller;
    private final float visibleRatio;
    private final boolean notifyHidden;

    public DXVideoExposureLifecycle(IDXVideoController<ViewExposeData, IDXVideoListener> controller, float visibleRatio, boolean notifyHidden) {
        this.controller = controller;
        // Capped at 1, so no setting can demand more than full visibility; there is no lower
        // bound.
        this.visibleRatio = Math.min(visibleRatio, 1f);
        this.notifyHidden = notifyHidden;
    }

    @Override
    public boolean isExposeIntercepted(Integer income, WeakReference<View> viewRef, String key) {
        // Never intercepts, so every exposure goes on to the start and validity steps.
        return false;
    }

    @Override
    public void onExposeStart(Integer income, WeakReference<View> viewRef, String key) {
        controller.onEnter(new ViewExposeData(income, System.currentTimeMillis(), viewRef), key);
    }

    @Override
    public boolean isExposeValid(Integer income, WeakReference<View> viewRef, String key, Map<Integer, WeakReference<View>> all) {
        View view = viewRef.get();
        // A collected view is invalid and triggers no controller call.
        if (view == null) {
            return false;
        }
        boolean visible = ViewUtils.isVisible(view, visibleRatio);
        // With notifyHidden on, each check that finds the view hidden sends onExit, so repeated
        // checks send repeated exits.
        if (notifyHidden && !visible && controller != null) {
            controller.onExit(new ViewExposeData(income, -1, viewRef), key);
        }
        return visible;
    }

    @Override
    public void onExposeEnd(Integer income, WeakReference<View> viewRef, String key) {
        controller.onExit(new ViewExposeData(income, -1, viewRef), key);
    }
}
