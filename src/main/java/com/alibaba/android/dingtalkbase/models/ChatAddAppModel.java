/*
 * Subclass of AddAppModel that adds no fields or behavior of its own. Each of its four
 * constructors passes its arguments unchanged to the AddAppModel constructor with the same
 * parameter list. Views, click handling and sort order therefore all come from AddAppModel.
 */
package com.alibaba.android.dingtalkbase.models;

import android.content.Context;
import android.view.View;

public class ChatAddAppModel extends AddAppModel {
    /**
     * No interceptor is passed on this path, so a tap goes straight to the listener.
     */
    public ChatAddAppModel(Context context, String title, String iconUrl, boolean showRedDot, View.OnClickListener listener) {
        super(context, title, iconUrl, showRedDot, listener);
    }

    public ChatAddAppModel(Context context, int iconFontResId, int titleResId, boolean showRedDot, View.OnClickListener listener, OnItemClickInterceptor interceptor) {
        super(context, iconFontResId, titleResId, showRedDot, listener, interceptor);
    }

    public ChatAddAppModel(Context context, int iconFontResId, String iconUrl, String title, boolean showRedDot, View.OnClickListener listener, OnItemClickInterceptor interceptor) {
        super(context, iconFontResId, iconUrl, title, showRedDot, listener, interceptor);
    }

    public ChatAddAppModel(Context context, int iconId, int iconFontResId, String iconUrl, int titleResId, String title, boolean showRedDot, View.OnClickListener listener, OnItemClickInterceptor interceptor) {
        super(context, iconId, iconFontResId, iconUrl, titleResId, title, showRedDot, listener, interceptor);
    }
}
