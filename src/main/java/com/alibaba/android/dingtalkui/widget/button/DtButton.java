package com.alibaba.android.dingtalkui.widget.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.widget.button.theme.BlueMainTheme;

/**
 * The plain text button of the UI kit: blue main theme, large size unless the layout's
 * ui_buttonSize (0 large, 1 medium, 2 small) says otherwise; variable_color replaces the theme's
 * background colour.
 */
public class DtButton extends AbstractButton {

    public DtButton(@NonNull Context context) {
        this(context, null);
    }

    public DtButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DtButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DtButtonThemeInterface theme = new BlueMainTheme();
        int sizeType = SizeFactory.LARGE;
        String text = null;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DtButton);
            text = typedArray.getString(R.styleable.DtButton_android_text);
            sizeType = typedArray.getInt(R.styleable.DtButton_ui_buttonSize, SizeFactory.LARGE);
            if (typedArray.hasValue(R.styleable.DtButton_variable_color)) {
                theme.setVariableColor(typedArray.getColor(R.styleable.DtButton_variable_color, 0));
            }
            typedArray.recycle();
        }
        mTextView.setText(text);
        setStyle(new DtButtonStyle(theme, SizeFactory.createSize(sizeType)));
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    /** The button's one text view, centred in it. */
    @Override
    protected TextView getTextViewInParent() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        return textView;
    }
}
