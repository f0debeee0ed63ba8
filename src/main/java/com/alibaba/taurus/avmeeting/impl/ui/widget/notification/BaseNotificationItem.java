/*
 * Holds the text, colour, manager and list position shared by notification rows; the manager gives
 * each item its position and itself before calling createView and bindView, and later uses that
 * position when the item asks to be removed.
 */
package com.alibaba.taurus.avmeeting.impl.ui.widget.notification;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.taurus.avmeeting.impl.R;

public abstract class BaseNotificationItem {
    /**
     * Zero means the layout's own text colour is kept.
     */
    public int textColor;
    public String content;

    private TaurusNotificationManager manager;
    private int position;

    BaseNotificationItem() {
    }

    void setPosition(int position) {
        this.position = position;
    }

    View attachAndCreateView(Context context, ViewGroup parentView, TaurusNotificationManager manager) {
        this.manager = manager;
        return createView(context, parentView);
    }

    public void bindView(View view) {
        TextView endTv = (TextView) view.findViewById(R.id.action_content);
        endTv.setText(content);
        if (0 != textColor) endTv.setTextColor(textColor);
    }

    /**
     * Does nothing until attachAndCreateView has stored a manager.
     */
    void removeFromManager() {
        if (null != manager) manager.removeItemAt(position);
    }

    void onRemoved() {
    }

    abstract View createView(Context context, ViewGroup parentView);
}
