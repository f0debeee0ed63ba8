package com.alibaba.android.dingtalkim.chat;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.Patterns;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.span.LinkSpec;
import com.alibaba.android.dingtalkbase.utils.span.SJLinkify;
import com.alibaba.android.dingtalkim.adapters.LinkMoveNoLongClickResMethod;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;

/**
 * Finds the web links of message texts away from the main thread and keeps them by text, so a
 * text shown again is linked at once.
 */
public final class LinkSpannableCache {

    private static final LinkSpannableCache INSTANCE = new LinkSpannableCache();
    private static final int MAX_TEXTS = 200;

    private final LruCache<String, List<LinkSpec>> linkCache = new LruCache<>(MAX_TEXTS);
    private final ExecutorService parser = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface OnLinkHandleListener {
        /** One link of the text, on the main thread. */
        void onLinkHandled(LinkSpec link, TextView view, Spannable text);

        /** After the last link, with the same text. */
        void onSpannableReady(Spannable text);
    }

    private LinkSpannableCache() {
    }

    public static LinkSpannableCache getInstance() {
        return INSTANCE;
    }

    /**
     * Hands each web link of text to the listener, then the text, on the main thread; nothing
     * arrives once the activity is gone.
     */
    public void parseLinks(final Spannable text, final TextView view, final Activity activity, final OnLinkHandleListener listener) {
        if (text == null || listener == null) {
            return;
        }
        final String key = text.toString();
        List<LinkSpec> cached = linkCache.get(key);
        if (cached != null) {
            deliver(cached, text, view, activity, listener);
            return;
        }
        parser.execute(new Runnable() {
            @Override
            public void run() {
                final List<LinkSpec> links = findLinks(key);
                linkCache.put(key, links);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(links, text, view, activity, listener);
                    }
                });
            }
        });
    }

    /** Shows text in view and makes its web links clickable once they are found. */
    public void setLinkText(CharSequence text, final TextView view, final Activity activity) {
        SpannableString spannable = new SpannableString(text);
        view.setMovementMethod(LinkMoveNoLongClickResMethod.getInstance());
        view.setText(spannable);
        parseLinks(spannable, view, activity, new OnLinkHandleListener() {
            @Override
            public void onLinkHandled(LinkSpec link, TextView linkView, Spannable linkText) {
                SJLinkify.applyLink(link.url, link.start, link.end, linkText, linkView);
            }

            @Override
            public void onSpannableReady(Spannable ready) {
                // The view may show another text by now.
                if (TextUtils.equals(ready.toString(), view.getText())) {
                    view.setText(ready);
                }
            }
        });
    }

    private static void deliver(List<LinkSpec> links, Spannable text, TextView view, Activity activity, OnLinkHandleListener listener) {
        if (activity != null && !AndTools.isActivityAlive(activity)) {
            return;
        }
        for (LinkSpec link : links) {
            listener.onLinkHandled(link, view, text);
        }
        listener.onSpannableReady(text);
    }

    static List<LinkSpec> findLinks(String text) {
        List<LinkSpec> links = new ArrayList<>();
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            LinkSpec link = new LinkSpec();
            link.url = matcher.group();
            link.start = matcher.start();
            link.end = matcher.end();
            links.add(link);
        }
        return links;
    }
}
