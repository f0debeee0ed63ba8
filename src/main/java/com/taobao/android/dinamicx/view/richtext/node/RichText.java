/*
 * Joins a list of nodes into one styled CharSequence by appending each node's text and setting
 * each of its spans over that text's range, and caches the result; an empty list yields the
 * default text instead.
 */
package com.taobao.android.dinamicx.view.richtext.node;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.LinkedList;
import java.util.List;

public class RichText extends LinkedList<RichTextNode> {

    private String mDefaultText;

    private CharSequence mCachedText;

    public RichText() {

    }

    public RichText(String defaultText) {
        mDefaultText = defaultText;
    }

    public CharSequence renderText() {
        return renderText(false);
    }

    public CharSequence renderText(boolean force) {
        // The cache is replaced only when it is null or force is true, so nodes added or removed
        // after the first render appear only after a forced render, which also rebuilds each
        // node's spans.
        if (mCachedText == null || force) {
            mCachedText = renderText(this, force);
        }
        return mCachedText;
    }

    public CharSequence renderText(List<RichTextNode> nodes, boolean rebuild) {
        if (nodes.size() == 0) {
            return mDefaultText;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (RichTextNode node : nodes) {
            int start = builder.length();
            builder.append(node.getText());
            for (Object span : node.getSpans(rebuild)) {
                // Exclusive-exclusive flags keep text inserted at either edge of a run outside
                // that node's spans.
                builder.setSpan(span, start, start + node.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    public String originText() {
        if (size() == 0) {
            return mDefaultText;
        }
        StringBuilder builder = new StringBuilder();
        for (RichTextNode node : this) {
            builder.append(node.getText());
        }
        return builder.toString();
    }
}
