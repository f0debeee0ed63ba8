package com.alibaba.android.dingtalkbase.utils.span;

import android.content.Context;

/** Opens a link the user tapped in a text. */
public interface UrlClickListener {
    void onUrlClick(Context context, String url);
}
