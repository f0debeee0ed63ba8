package com.alibaba.android.dingtalkbase.widgets.views.emoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.R;

/**
 * A TextView that, while emotions are enabled, shows the emoji characters of its text as emoji
 * images at the emojicon size: the emojiconSize attribute, else the line height, else (without
 * attributes) the text size.
 */
public class EmojiconTextView extends TextView {
    private int emojiconSize;
    private boolean emotionEnabled;
    private CharSequence rawText;

    public EmojiconTextView(Context context) {
        super(context);
        emojiconSize = (int) getTextSize();
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);
        emojiconSize = (int) a.getDimension(R.styleable.Emojicon_emojiconSize, getLineHeight());
        a.recycle();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        rawText = text;
        if (emotionEnabled && !TextUtils.isEmpty(text)) {
            SpannableStringBuilder spannable = new SpannableStringBuilder(text);
            EmojiconHandler.addEmojis(getContext(), spannable, emojiconSize);
            text = spannable;
        }
        super.setText(text, type);
    }

    /** Turns emoji images on or off and shows the current text again accordingly. */
    public void setEmotionEnabled(boolean enabled) {
        if (emotionEnabled != enabled) {
            emotionEnabled = enabled;
            setText(rawText);
        }
    }

    public int getEmojiconSize() {
        return emojiconSize;
    }
}
