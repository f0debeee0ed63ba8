package com.alibaba.taurus.uikit.widget.settingitem;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A {@link CommonSettingItem} row with a line of tips under it, hidden while the tips are empty.
 * A tap on the row goes to the {@link OnContentClickListener} with this view as its argument.
 */
public class TipsSettingItem extends LinearLayout {

    /** Told of a tap on the row; the view passed is the TipsSettingItem itself. */
    public interface OnContentClickListener {
        void onClick(View v);
    }

    private final CommonSettingItem content;
    private final TextView tips;
    private OnContentClickListener onContentClickListener;

    public TipsSettingItem(Context context) {
        this(context, null);
    }

    public TipsSettingItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipsSettingItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        content = new CommonSettingItem(context);
        content.setTitle(CommonSettingItem.titleOf(context, attrs));
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tips = new TextView(context);
        tips.setTextColor(Color.GRAY);
        tips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        tips.setPadding(padding, padding / 2, padding, padding / 2);
        tips.setVisibility(GONE);
        addView(tips, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content.setOnClickListener(v -> {
            if (onContentClickListener != null) {
                onContentClickListener.onClick(TipsSettingItem.this);
            }
        });
    }

    public CommonSettingItem getContent() {
        return content;
    }

    public void setOnContentClickListener(OnContentClickListener listener) {
        onContentClickListener = listener;
    }

    public void setTips(String text) {
        tips.setText(text);
        tips.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setDesc(String desc) {
        content.setDesc(desc);
    }

    public void setDesc(int desc) {
        content.setDesc(desc);
    }
}
