/*
 * Holds an item's adapter position, its exposure start time (-1 when there is none) and a weak
 * reference to its view, plus a single mutable flag that marks it as exposed.
 */
package com.taobao.android.dinamicx.videoc.adapter;

import android.view.View;

import java.lang.ref.WeakReference;

public class ViewExposeData {

    private final int position;
    // 非法-1 ，合法时间戳 ，表示开始
    private final long timestamp;
    private final WeakReference<View> viewRef;
    /**
     * The only mutable field; it starts as false.
     */
    private boolean exposed = false; // 是否已曝光

    public ViewExposeData(int position, long timestamp, WeakReference<View> viewRef) {
        this.position = position;
        this.timestamp = timestamp;
        this.viewRef = viewRef;
    }

    public int getPosition() {
        return position;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Returns null once the view has been garbage-collected.
     */
    public View getView() {
        return viewRef.get();
    }

    public boolean isExposed() {
        return exposed;
    }

    public void setExposed(boolean exposed) {
        this.exposed = exposed;
    }
}
