package com.alibaba.dinggov.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.dinggov.ui.widget.IconFontDrawable;
import com.alibaba.dinggov.uikit.R;
import com.alibaba.dinggov.util.AndroidUtil;

/**
 * One row of a settings list: an optional left icon, a primary title with an optional secondary
 * title and explanation below it, and on the right either an arrow (the default) or a toggle.
 * Setting the toggle's state turns the row into a toggle row. A layout gives the title with android:title,
 * and makes a toggle row, its toggle off, with android:checkable.
 */
public class SettingItemView extends LinearLayout {

    private final ImageView leftIcon;
    private final TextView titlePrimary;
    private final TextView titleSecondary;
    private final TextView explain;
    private final ToggleButton toggle;
    private final TextView arrow;
    private String leftIconFont;
    private int leftIconFontColor = 0xE6000000;
    private int leftIconFontSize;

    public SettingItemView(Context context) {
        this(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = AndroidUtil.dpToPx(context, 16);
        setPadding(padding, AndroidUtil.dpToPx(context, 12), padding, AndroidUtil.dpToPx(context, 12));
        setMinimumHeight(AndroidUtil.dpToPx(context, 56));

        leftIcon = new ImageView(context);
        leftIcon.setVisibility(GONE);
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.rightMargin = AndroidUtil.dpToPx(context, 12);
        addView(leftIcon, iconParams);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titlePrimary = createText(context, 16, 0xE6000000);
        titleSecondary = createText(context, 14, 0x99000000);
        explain = createText(context, 12, 0x66000000);
        texts.addView(titlePrimary);
        texts.addView(titleSecondary);
        texts.addView(explain);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        toggle = new ToggleButton(context);
        toggle.setId(R.id.btn_toggle);
        toggle.setVisibility(GONE);
        addView(toggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        arrow = createText(context, 16, 0x66000000);
        arrow.setText(">");
        arrow.setVisibility(VISIBLE);
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.title, android.R.attr.checkable});
        setTextTitlePrimary(array.getText(0));
        if (array.getBoolean(1, false)) {
            setBtnChecked(false);
        }
        array.recycle();
    }

    private static TextView createText(Context context, int sizeSp, int color) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setTextColor(color);
        textView.setVisibility(GONE);
        return textView;
    }

    private static void setTextOrHide(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setTextTitlePrimary(CharSequence text) {
        setTextOrHide(titlePrimary, text);
    }

    public void setTextTitleSecondary(CharSequence text) {
        setTextOrHide(titleSecondary, text);
    }

    public void setTextExplain(CharSequence text) {
        setTextOrHide(explain, text);
    }

    public void setLeftImg(int resId) {
        leftIcon.setImageResource(resId);
        leftIcon.setVisibility(VISIBLE);
    }

    public void setLeftIconFont(String iconFont) {
        leftIconFont = iconFont;
        updateLeftIconFont();
    }

    public void setLeftIconFontColor(int color) {
        leftIconFontColor = color;
        updateLeftIconFont();
    }

    public void setLeftIconFontSize(int sizePx) {
        leftIconFontSize = sizePx;
        updateLeftIconFont();
    }

    private void updateLeftIconFont() {
        if (TextUtils.isEmpty(leftIconFont)) {
            return;
        }
        IconFontDrawable drawable = new IconFontDrawable(getContext(), leftIconFont, leftIconFontColor);
        drawable.setIconSize(leftIconFontSize > 0 ? leftIconFontSize : AndroidUtil.dpToPx(getContext(), 24));
        leftIcon.setImageDrawable(drawable);
        leftIcon.setVisibility(VISIBLE);
    }

    public void setRightArrowVisible(boolean visible) {
        arrow.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBtnToggleVisible(boolean visible) {
        toggle.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Sets the toggle's state and shows the toggle in place of the arrow. */
    public void setBtnChecked(boolean checked) {
        toggle.setChecked(checked);
        setBtnToggleVisible(true);
        setRightArrowVisible(false);
    }

    public boolean isChecked() {
        return toggle.isChecked();
    }

    public void setToggleButtonEnable(boolean enable) {
        toggle.setEnabled(enable);
    }

    public void setBtnOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        toggle.setOnCheckedChangeListener(listener);
    }

    public void setBtnOnClickListener(View.OnClickListener listener) {
        toggle.setOnClickListener(listener);
    }
}
