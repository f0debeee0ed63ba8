package com.alibaba.android.dingtalkbase.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view whose clickable spans and own click do not both answer one tap. A span that takes
 * the tap calls disableTextViewClick, so the view's click, which View posts on release, is
 * skipped; after a long press, isIgnoreSpannableClick tells the spans to ignore the release.
 */
public class SelrovelSpanFixTextView extends AppCompatTextView {

    private boolean ignoreSpannableClick;
    private boolean textViewClickDisabled;

    public SelrovelSpanFixTextView(Context context) {
        super(context);
    }

    public SelrovelSpanFixTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelrovelSpanFixTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ignoreSpannableClick = false;
            textViewClickDisabled = false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performLongClick() {
        ignoreSpannableClick = true;
        return super.performLongClick();
    }

    @Override
    public boolean performClick() {
        if (textViewClickDisabled) {
            textViewClickDisabled = false;
            return true;
        }
        return super.performClick();
    }

    public boolean isIgnoreSpannableClick() {
        return ignoreSpannableClick;
    }

    public void disableTextViewClick() {
        textViewClickDisabled = true;
    }
}
