package com.alibaba.android.dingtalkbase.utils.span;

import android.content.Context;
import android.text.style.URLSpan;
import android.view.View;

import com.alibaba.android.dingtalkbase.DingtalkBase;

/** A url in a text that opens through the app's url click listener instead of a browser intent. */
public class RimeURLSpan extends URLSpan {
    private final Context context;

    public RimeURLSpan(Context context, String url) {
        super(url);
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        UrlClickListener listener = DingtalkBase.getInstance().getUrlClickListener();
        if (listener != null) {
            listener.onUrlClick(context, getURL());
        } else {
            super.onClick(widget);
        }
    }
}
