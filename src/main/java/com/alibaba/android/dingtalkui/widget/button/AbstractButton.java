package com.alibaba.android.dingtalkui.widget.button;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Base of the UI kit's buttons: a frame holding the button's layout with its text view, drawn in
 * a DtButtonStyle (theme colours per state, and size). Subclasses name the layout and the text view.
 */
public abstract class AbstractButton extends FrameLayout {
    protected TextView mTextView;
    protected DtButtonStyle mStyle;

    public AbstractButton(@NonNull Context context) {
        this(context, null);
    }

    public AbstractButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getLayoutId() != 0) {
            LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        }
        mTextView = getTextViewInParent();
    }

    /** The layout put into the button; 0 when the subclass builds its views itself. */
    protected abstract int getLayoutId();

    protected abstract TextView getTextViewInParent();

    public void setStyle(DtButtonStyle style) {
        this.mStyle = style;
        mTextView.setTextColor(style.getTextColor());
        if (style.getTextSize() > 0) {
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getTextSize());
        }
        mTextView.setTypeface(mTextView.getTypeface(), style.getTheme().getTextStyle());
        DtButtonSizeInterface size = style.getSize();
        int padding = size.getHorizontalPadding();
        setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
        if (size.getMinHeight() > 0 || size.getHeight() > 0) {
            setMinimumHeight(Math.max(size.getMinHeight(), size.getHeight()));
        }
        StateListDrawable background = new StateListDrawable();
        DtButtonThemeInterface theme = style.getTheme();
        background.addState(new int[]{android.R.attr.state_pressed}, shape(theme, style.getBgPressedColor(), theme.getStrokePressedColor()));
        background.addState(new int[]{-android.R.attr.state_enabled}, shape(theme, style.getBgDisabledColor(), theme.getStrokeDisabledColor()));
        background.addState(new int[]{}, shape(theme, style.getBgNormalColor(), theme.getStrokeColor()));
        setBackground(background);
        invalidate();
    }

    private static GradientDrawable shape(DtButtonThemeInterface theme, int color, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(theme.getCornerRadius());
        if (theme.getStrokeWidth() > 0) {
            drawable.setStroke(theme.getStrokeWidth(), strokeColor);
        }
        return drawable;
    }

    public DtButtonStyle getStyle() {
        return mStyle;
    }

    public DtButtonThemeInterface getTheme() {
        return mStyle == null ? null : mStyle.getTheme();
    }

    /** Keeps the size and draws in the theme given. */
    public void setTheme(DtButtonThemeInterface theme) {
        setStyle(new DtButtonStyle(theme, mStyle.getSize()));
    }

    /** Keeps the theme and takes the size given. */
    public void setSizeConfig(DtButtonSizeInterface size) {
        setStyle(new DtButtonStyle(mStyle.getTheme(), size));
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    public CharSequence getText() {
        return mTextView.getText();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mTextView.setEnabled(enabled);
    }
}
