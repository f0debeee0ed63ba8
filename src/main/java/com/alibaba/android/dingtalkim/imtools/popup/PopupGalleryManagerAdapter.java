package com.alibaba.android.dingtalkim.imtools.popup;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;

/**
 * The plus panel's gallery popup over the input panel. Its one caller hands it only the screen
 * and the input, and nothing in this program supplies the entries it would list, so show() has
 * none to put up; a click listener set here waits for them.
 */
public class PopupGalleryManagerAdapter {

    private final Activity activity;
    private final InputPanelView anchor;
    private PopupGalleryManager.OnGalleryClickListener listener;

    public PopupGalleryManagerAdapter(Activity activity, InputPanelView anchor) {
        this.activity = activity;
        this.anchor = anchor;
    }

    public void show() {
    }

    public void setOnGalleryClickListener(PopupGalleryManager.OnGalleryClickListener listener) {
        this.listener = listener;
    }
}
