/*
 * Value object describing one floating-window request. It holds a type and a tag, which
 * FloatWindowManager.cancelShow uses to match requests, plus the view to display, an optional
 * async payload and an optional lifecycle delegate. The displayed view is the custom view when one
 * is set, otherwise the base view, which FloatWindowShowManager refreshes with the async object.
 */
package com.alibaba.android.dingtalkbase.floatwindow;

import android.view.View;

public class FloatWindowShowObject {
    /**
     * Allowed values of the FloatWindowType annotation; the shown code compares them only as
     * identities in cancelShow.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    public static final int TYPE_9 = 9;
    public static final int TYPE_10 = 10;
    public static final int TYPE_11 = 11;

    private FloatDisplayAsyncObject asyncObject;
    private ShowDelegate delegate;

    private FloatBaseView baseView;
    /**
     * Custom view set after construction; when present it replaces the base view on screen and
     * skips the async refresh.
     */
    private View view;
    private int type;
    private String tag;

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public int getType() {
        return type;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Returns null only when both views are null, and FloatWindowShowManager then ignores the
     * object.
     */
    public View getDisplayView() {
        if (view != null) {
            return view;
        }
        return baseView;
    }

    public FloatBaseView getBaseView() {
        return baseView;
    }

    public ShowDelegate getDelegate() {
        return delegate;
    }

    public FloatDisplayAsyncObject getAsyncObject() {
        return asyncObject;
    }

    public FloatWindowShowObject(int type, String tag, FloatBaseView baseView, ShowDelegate delegate, FloatDisplayAsyncObject asyncObject) {
        this.type = type;
        this.tag = tag;
        this.baseView = baseView;
        this.delegate = delegate;
        this.asyncObject = asyncObject;
    }

    public static class Builder {
        private int type;
        private String tag;
        private FloatBaseView baseView;
        private ShowDelegate delegate;
        private FloatDisplayAsyncObject asyncObject;

        /**
         * Type, tag and base view are required here; delegate and async object are optional
         * setters.
         */
        public Builder(@FloatWindowUtil.FloatWindowType int type, String tag, FloatBaseView baseView) {
            this.type = type;
            this.tag = tag;
            this.baseView = baseView;
        }

        public Builder setDelegate(ShowDelegate delegate) {
            this.delegate = delegate;
            return this;
        }

        public Builder setAsyncObject(FloatDisplayAsyncObject asyncObject) {
            this.asyncObject = asyncObject;
            return this;
        }

        public FloatWindowShowObject build() {
            return new FloatWindowShowObject(type, tag, baseView, delegate, asyncObject);
        }
    }

    /**
     * canShow is checked just before display, onShow runs after the view is added, and onHide runs
     * after it is removed from the window.
     */
    public interface ShowDelegate {
        boolean canShow();
        void onShow();
        void onHide();
    }
}
