/*
 * Marks a text range for long-press handling without changing how it is drawn, and forwards the
 * press to a settable delegate. Each instance, clones included, takes a new id from a shared
 * counter.
 */
package com.taobao.android.dinamicx.view.richtext.span;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.view.View;

import com.taobao.android.dinamicx.view.richtext.LongClickSpanDelegate;

public class CloneableLongClickSpan extends CharacterStyle implements UpdateAppearance, PublicCloneable {
    /**
     * Incremented by every constructor call, so ids rise in creation order.
     */
    private static int idCounter = 0;
    private int id;
    private LongClickSpanDelegate delegate;

    public CloneableLongClickSpan() {
        this.id = idCounter++;
    }

    /**
     * With no delegate set this returns false, so the press counts as unhandled.
     */
    public boolean onLongClick(View widget) {
        if (delegate != null) {
            return delegate.onLongClick(widget);
        }
        return false;
    }

    public int getId() {
        return id;
    }

    public LongClickSpanDelegate getDelegate() {
        return delegate;
    }

    public void setDelegate(LongClickSpanDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void updateDrawState(TextPaint ds) {

    }

    @Override
    public Object clone() {
        // The copy keeps the same delegate but gets a fresh id.
        CloneableLongClickSpan clone = new CloneableLongClickSpan();
        clone.delegate = this.delegate;
        return clone;
    }
}
