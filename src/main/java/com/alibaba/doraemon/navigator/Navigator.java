package com.alibaba.doraemon.navigator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.doraemon.impl.navigator.NavHookManager;

/**
 * The NAVIGATOR artifact: opens a page by its link. from(context).to(url) makes a VIEW intent for
 * the link, lets the caller's rewriter fill it in, offers it to the navigation hooks, and else
 * starts the app's activity that handles the link.
 */
public class Navigator {
    private static final String TAG = "Navigator";
    private final Context context;

    public Navigator() {
        this(null);
    }

    private Navigator(Context context) {
        this.context = context;
    }

    public Navigator from(Context context) {
        return new Navigator(context);
    }

    public void to(String url) {
        to(url, null);
    }

    public void to(String url, IntentRewriter rewriter) {
        to(url, null, rewriter);
    }

    /** Like to(url, rewriter), but the page must come from the given package (the app's when empty). */
    public void to(String url, String packageName, IntentRewriter rewriter) {
        if (context == null || TextUtils.isEmpty(url)) {
            Log.w(TAG, "no context or url: " + url);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (rewriter != null) {
            intent = rewriter.onIntentRewrite(intent);
            if (intent == null) {
                return;
            }
        }
        if (NavHookManager.dispatch(context, intent, -1)) {
            return;
        }
        if (intent.getComponent() == null) {
            intent.setPackage(TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            Log.w(TAG, "no page handles " + url);
            return;
        }
        context.startActivity(intent);
    }
}
