/*
 * Clickable text range that forwards taps to a settable delegate and leaves the text's look
 * unchanged; clones share the same delegate.
 */
package com.taobao.android.dinamicx.view.richtext.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.taobao.android.dinamicx.view.richtext.ClickSpanDelegate;

public class CloneableNoStyleClickSpan extends ClickableSpan implements PublicCloneable {
    private ClickSpanDelegate delegate;

    @Override
    public void onClick(View widget) {
        // Without a delegate a tap does nothing.
        if (delegate != null) {
            delegate.onClick(widget);
        }
    }

    public ClickSpanDelegate getDelegate() {
        return delegate;
    }

    public void setDelegate(ClickSpanDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object clone() {
        CloneableNoStyleClickSpan clone = new CloneableNoStyleClickSpan();
        clone.delegate = this.delegate;
        return clone;
    }

    /**
     * Left empty so the underline and link color that ClickableSpan normally applies are not
     * drawn.
     */
    @Override
    public void updateDrawState(TextPaint ds) {

    }
}
