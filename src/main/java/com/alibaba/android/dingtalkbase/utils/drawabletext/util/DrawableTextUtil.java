package com.alibaba.android.dingtalkbase.utils.drawabletext.util;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows text whose spans draw images (emotions, icons) so that an image that changes (an animated
 * one, or one loaded later) redraws the text view.
 */
public final class DrawableTextUtil {

    private static final Map<TextView, Drawable.Callback> CALLBACKS = new WeakHashMap<>();

    private DrawableTextUtil() {
    }

    public static void setText(TextView textView, CharSequence text) {
        if (textView == null) {
            return;
        }
        textView.setText(text);
        if (!(text instanceof Spanned)) {
            return;
        }
        Drawable.Callback callback = new ViewCallback(textView);
        // A drawable holds its callback only weakly, so the view's entry keeps it alive.
        CALLBACKS.put(textView, callback);
        Spanned spanned = (Spanned) text;
        for (DynamicDrawableSpan span : spanned.getSpans(0, spanned.length(), DynamicDrawableSpan.class)) {
            Drawable drawable = span.getDrawable();
            if (drawable != null) {
                drawable.setCallback(callback);
            }
        }
    }

    /** Redraws the view while it lives; holds it weakly, as the map entry it is the value of. */
    private static final class ViewCallback implements Drawable.Callback {
        private final WeakReference<TextView> view;

        ViewCallback(TextView textView) {
            view = new WeakReference<>(textView);
        }

        @Override
        public void invalidateDrawable(Drawable who) {
            TextView textView = view.get();
            if (textView != null) {
                textView.invalidate();
            }
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            TextView textView = view.get();
            if (textView != null) {
                textView.postDelayed(what, when - SystemClock.uptimeMillis());
            }
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            TextView textView = view.get();
            if (textView != null) {
                textView.removeCallbacks(what);
            }
        }
    }
}
