/*
 * Pairs one GisFloatView with its content and runs their show, dismiss and style-switch steps in a
 * fixed order. The mini style builds a MiniGisFloatWindowView, creates the window in that view's
 * style, adds the view and makes it the drag listener. Any other style creates a bare full-window
 * float view with no content, so the content calls do nothing. Dismiss hides the window, tells the
 * content, then reports the session to the DismissCallback.
 */
package com.alibaba.android.dingtalkim.chat.gis;

import android.content.Context;

public class GisFloatSession {

    private GisFloatView floatView;
    private AbstractFloatContentView contentView;
    private final Context context;
    private DismissCallback dismissCallback;
    private FloatWindowStyle style;

    public static GisFloatSession create(Context context, FloatWindowStyle style) {
        // A null context yields a null session rather than an exception.
        if (context == null) {
            return null;
        }

        return new GisFloatSession(context, style);
    }

    private GisFloatSession(Context context, FloatWindowStyle style) {
        this.context = context;
        this.style = style;
        initFloatView();
    }

    private void initFloatView() {
        if (style == FloatWindowStyle.MiniFloatWindow) {
            contentView = new MiniGisFloatWindowView(context);
            floatView = new GisFloatView(context, contentView.getWindowStyle());
            floatView.addView(contentView.getView());
            floatView.setDragListener(contentView);
        } else {
            floatView = new GisFloatView(context, FloatWindowStyle.FullFloatWindow);
        }
    }

    public void setFloatCallback(AbstractFloatContentView.FloatCallback callback) {
        if (contentView != null) {
            contentView.setCallback(callback);
        }
    }

    void show() {
        if (contentView != null) {
            // The content is told it is about to show before the window is added.
            contentView.onShow();
        }
        if (floatView != null) {
            floatView.show();
        }
    }

    void dismiss() {
        if (floatView != null) {
            floatView.hide();
        }
        if (contentView != null) {
            contentView.onHide();
        }
        if (dismissCallback != null) {
            dismissCallback.onDismiss(this);
        }
    }

    boolean isShowing() {
        return floatView != null && floatView.isShown();
    }

    void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    public interface DismissCallback {
        void onDismiss(GisFloatSession session);
    }

    void switchStyle() {
        if (floatView != null) {
            // Only the window's layout follows the toggle; the content view stays as it was built
            // for the starting style.
            style = (style == FloatWindowStyle.MiniFloatWindow) ?
                    FloatWindowStyle.FullFloatWindow : FloatWindowStyle.MiniFloatWindow;
            floatView.updateViewLayout(style);
        }
    }

}
