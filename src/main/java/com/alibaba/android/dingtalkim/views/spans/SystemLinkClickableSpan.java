/*
 * Opens an automatically detected URL when the span is tapped, using the main module's URL
 * navigation. Taps with an empty URL are traced and dropped.
 */
package com.alibaba.android.dingtalkim.views.spans;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalkbase.utils.span.LaiWangClickableSpan;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;

/**
 * 系统自动识别的url使用该span跳转
 */

public class SystemLinkClickableSpan extends LaiWangClickableSpan {
    private final String url;

    private static final String TAG = "SystemLinkClickableSpan";

    public SystemLinkClickableSpan(int color, final String url) {
        super(color);
        this.url = url;
    }


    @Override
    public void onSpanClick(View widget) {
        // A null or empty URL only writes a trace entry and returns.
        if (TextUtils.isEmpty(url)){
            IMTraceUtils.trace(TAG, "onSpanClick error: url null");
            return;
        }

        Context context = widget != null ? widget.getContext() : null;
        // A null widget or a non-Activity context means the tap opens nothing.
        if (context instanceof Activity) {
            Uri uri = Uri.parse(url);
            MainModuleInterface.getInterfaceImpl().navigateFromUrl((Activity) context, uri, null);
        }
    }
}
