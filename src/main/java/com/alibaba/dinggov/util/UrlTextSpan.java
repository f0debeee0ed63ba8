package com.alibaba.dinggov.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

/**
 * A link span drawn without underline. With interceptClick the link is opened from the given
 * context in a new task, and a link that no app can open is only logged.
 */
public class UrlTextSpan extends URLSpan {

    private final Context context;
    private final boolean interceptClick;

    public UrlTextSpan(Context context, String url, boolean interceptClick) {
        super(url);
        this.context = context;
        this.interceptClick = interceptClick;
    }

    @Override
    public void onClick(View widget) {
        if (!interceptClick) {
            super.onClick(widget);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getURL()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            GDLogUtil.warn("utils", "UrlTextSpan", "no app opens " + getURL());
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
