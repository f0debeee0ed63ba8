package com.alibaba.android.dingtalkui.widget.checkbox;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.alibaba.android.dingtalkbase.iconfont.IconFontUtils;

/**
 * A check box drawn as an icon-font glyph instead of a box: one glyph for checked and one for
 * unchecked, each with its colour when enabled and when disabled. The glyph follows setChecked and
 * setEnabled.
 */
public class DtIconfontCheckbox extends AppCompatCheckBox {

    private String checkIcon;
    private int checkColor;
    private int checkDisabledColor;
    private String uncheckIcon;
    private int uncheckColor;
    private int uncheckDisabledColor;

    public DtIconfontCheckbox(Context context) {
        this(context, null);
    }

    public DtIconfontCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setButtonDrawable(null);
        setBackground(null);
    }

    public void setCheckIconfont(String icon, int color, int disabledColor) {
        checkIcon = icon;
        checkColor = color;
        checkDisabledColor = disabledColor;
        refreshIcon();
    }

    public void setUncheckIconfont(String icon, int color, int disabledColor) {
        uncheckIcon = icon;
        uncheckColor = color;
        uncheckDisabledColor = disabledColor;
        refreshIcon();
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        refreshIcon();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        refreshIcon();
    }

    private void refreshIcon() {
        boolean checked = isChecked();
        String icon = checked ? checkIcon : uncheckIcon;
        if (icon == null) {
            return;
        }
        setTypeface(IconFontUtils.getTypeface(icon));
        setText(icon);
        if (isEnabled()) {
            setTextColor(checked ? checkColor : uncheckColor);
        } else {
            setTextColor(checked ? checkDisabledColor : uncheckDisabledColor);
        }
    }
}
