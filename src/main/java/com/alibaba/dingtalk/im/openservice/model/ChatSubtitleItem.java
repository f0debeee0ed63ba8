/*
 * Mutable subtitle state that an EpChatSubtitle implementation hands back through its callback.
 */
package com.alibaba.dingtalk.im.openservice.model;

import android.view.View;

public class ChatSubtitleItem {
    public boolean visible;

    public String text;

    public View.OnClickListener clickListener;

    public boolean highlighted;
}
