package com.alibaba.android.dingtalkbase.proxy;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.span.UrlClickListener;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;

/** Opens a link tapped in a text through the main module's url navigation, as chat links do. */
public class IMUrlClickListener implements UrlClickListener {

    @Override
    public void onUrlClick(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        if (context instanceof Activity) {
            MainModuleInterface.getInterfaceImpl().navigateFromUrl((Activity) context, uri, null);
        } else {
            MainModuleInterface.getInterfaceImpl().navigateFromUrlInternally(context, uri, null);
        }
    }
}
