package com.alibaba.android.dingtalkbase.roundbg;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.android.dingtalkbase.widgets.views.emoji.EmojiconTextView;

/** The text view of messages whose text may hold RoundedBgTextSpans (highlighted @mentions). */
public class RoundedBgTextView extends EmojiconTextView {

    public RoundedBgTextView(Context context) {
        super(context);
    }

    public RoundedBgTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedBgTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
