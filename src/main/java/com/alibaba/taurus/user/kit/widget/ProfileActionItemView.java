package com.alibaba.taurus.user.kit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.dinggov.ui.widget.IconFontImageView;

/**
 * One action of the profile page (add contact, message, call, audio): an icon-font icon above its
 * title. A disabled action is dimmed and takes no clicks.
 */
public class ProfileActionItemView extends LinearLayout {

    private static final float DISABLED_ALPHA = 0.4f;

    private final IconFontImageView iconView;
    private final TextView titleView;

    public ProfileActionItemView(Context context) {
        this(context, null);
    }

    public ProfileActionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new IconFontImageView(context);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        addView(iconView);
        addView(titleView);
    }

    public void setEnable(boolean enable) {
        setEnabled(enable);
        setClickable(enable);
        setAlpha(enable ? 1f : DISABLED_ALPHA);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setIconFont(String iconFont) {
        iconView.setIconFont(iconFont);
    }
}
