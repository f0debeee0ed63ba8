package com.alibaba.android.dingtalkbase.utils.span;

import android.text.Spannable;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.R;

/** Turns a found link of a shown text into a tappable link that opens through the url click listener. */
public final class SJLinkify {

    private SJLinkify() {
    }

    /** Ranges outside the text are ignored; the view shows the text again with the link. */
    public static void applyLink(final String url, int start, int end, Spannable text, TextView view) {
        if (text == null || url == null || start < 0 || end > text.length() || start >= end) {
            return;
        }
        int color = view == null ? 0xFF3296FA : view.getResources().getColor(R.color.ui_common_link_color, null);
        text.setSpan(new LinkClickableSpan(color) {
            @Override
            public void onClick(View widget) {
                UrlClickListener listener = DingtalkBase.getInstance().getUrlClickListener();
                if (listener != null) {
                    listener.onUrlClick(widget.getContext(), url);
                }
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (view != null) {
            view.setText(text);
        }
    }
}
