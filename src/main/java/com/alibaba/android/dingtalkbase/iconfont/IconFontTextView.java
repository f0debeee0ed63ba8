/*
 * TextView that shows an icon-font glyph from a key of the form prefix_name. setText keeps the
 * whole key, displays only the name part, and switches the typeface to the font chosen by the
 * prefix. getTypeface and onAttachedToWindow both derive the font from the stored key, so the
 * view's font follows the last text set. Listeners can also observe visibility changes of the view
 * itself. They are kept in a lazily created list, which the clear method drops entirely.
 */
package com.alibaba.android.dingtalkbase.iconfont;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.DingtalkBaseTraceUtils;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.widgets.views.IViewVisibilityStateProvider;

import java.util.concurrent.CopyOnWriteArrayList;

public class IconFontTextView extends TextView implements IViewVisibilityStateProvider {
    /**
     * Raw key as passed to setText, not the displayed glyph. It has no initializer, so a value
     * stored by setText while the TextView constructor runs is kept.
     */
    private CharSequence text;
    private CopyOnWriteArrayList<IViewVisibilityChangeListener> visibilityListeners;

    public IconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconFontTextView(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // The typeface is applied again on attach; with no text set, the null key yields the
            // default font. Failures are traced rather than thrown, so attaching does not fail
            // because of a font.
            setTypeface(IconFontUtils.getTypeface(text));
        } catch (Exception e) {
            DingtalkBaseTraceUtils.traceDefault(StringUtils.concat(new String[]{"setTypeface exception: ", e.getLocalizedMessage()}));
        }
        setIncludeFontPadding(false);
    }

    @Override
    public void setText(CharSequence charSequence, BufferType bufferType) {
        if (charSequence == null) {
            // Null text clears the key, so later typeface lookups fall back to the default font.
            text = null;
        } else {
            this.text = charSequence;
            // For example, "ding_home" displays "home" and loads the font for prefix "ding". Text
            // without an underscore is displayed unchanged in the default font.
            charSequence = IconFontUtils.getIconName(text);
            try {
                setTypeface(IconFontUtils.getTypeface(text));
            } catch (Exception e) {
                DingtalkBaseTraceUtils.traceDefault(StringUtils.concat(new String[]{"setTypeface exception: ", e.getLocalizedMessage()}));
            }

        }
        super.setText(charSequence, bufferType);
    }

    @Override
    public Typeface getTypeface() {
        return IconFontUtils.getTypeface(text);
    }

    @Override
    public boolean isImportantForAccessibility() {
        // An icon with no content description reports itself as unimportant, so its raw glyph text
        // is not announced.
        if (TextUtils.isEmpty(getContentDescription())) {
            return false;
        }
        return super.isImportantForAccessibility();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only changes to this view's own visibility are forwarded; changes inherited from an
        // ancestor are not.
        if (changedView == this) {
            notifyVisibilityListeners(changedView, visibility);
        }
    }

    @Override
    public void addIViewVisibilityChangeListener(IViewVisibilityChangeListener observer) {
        if (visibilityListeners == null) {
            visibilityListeners = new CopyOnWriteArrayList<>();
        }
        // The same listener is registered at most once.
        if (visibilityListeners.contains(observer)) {
            return;
        }
        visibilityListeners.add(observer);
    }

    @Override
    public void removeIViewVisibilityChangeListener(IViewVisibilityChangeListener observer) {
        if (visibilityListeners != null) {
            visibilityListeners.remove(observer);
        }
    }

    @Override
    public void clearAllIViewVisibilityChangeListener() {
        if (visibilityListeners != null) {
            visibilityListeners.clear();
            // Set to null so the next add starts a fresh list.
            visibilityListeners = null;
        }
    }

    private void notifyVisibilityListeners(View changedView, int visibility) {
        if (visibilityListeners == null) {
            return;
        }
        if (visibilityListeners.size() == 0) {
            return;
        }

        // Iterates a copy, so listeners added or removed during a callback only affect the next
        // notification.
        CopyOnWriteArrayList<IViewVisibilityChangeListener> tempListeners = new CopyOnWriteArrayList<>(visibilityListeners);
        for (IViewVisibilityChangeListener listener : tempListeners) {
            listener.onVisibilityChanged(changedView, visibility);
        }
    }


}
