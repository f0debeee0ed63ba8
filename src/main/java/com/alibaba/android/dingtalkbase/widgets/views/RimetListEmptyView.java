package com.alibaba.android.dingtalkbase.widgets.views;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;

/**
 * What an empty list shows in its place: a picture (an image or an icon-font glyph), a line of
 * text and an action button (image1, the text, btn_empty_action), centred. Parts not set stay
 * hidden.
 */
public class RimetListEmptyView extends LinearLayout {
    private final ImageView imageView;
    private final IconFontTextView iconView;
    private final TextView textView;

    public RimetListEmptyView(Context context) {
        this(context, null);
    }

    public RimetListEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        imageView.setId(R.id.image1);
        imageView.setVisibility(GONE);
        addView(imageView);
        iconView = new IconFontTextView(context);
        iconView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 64);
        iconView.setVisibility(GONE);
        addView(iconView);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(textView);
        Button action = new Button(context);
        action.setId(R.id.btn_empty_action);
        action.setVisibility(GONE);
        addView(action);
    }

    public void setEmptyImageResource(int resId) {
        imageView.setImageResource(resId);
        imageView.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.GONE);
    }

    /** resId names the string holding the icon font's glyph. */
    public void setEmptyIconFontResource(int resId) {
        iconView.setText(resId);
        iconView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
    }

    public void setEmptyTextContent(int resId) {
        textView.setText(resId);
    }

    public void setEmptyTextContentSpanStringBuilder(SpannableStringBuilder text) {
        textView.setText(text);
    }
}
