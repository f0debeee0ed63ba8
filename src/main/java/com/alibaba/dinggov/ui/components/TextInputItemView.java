package com.alibaba.dinggov.ui.components;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.dinggov.util.AndroidUtil;

/** One input row of a form: an edit text whose text, state and watchers the form works with. */
public class TextInputItemView extends LinearLayout {

    private final EditText input;

    public TextInputItemView(Context context) {
        this(context, null);
    }

    public TextInputItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int padding = AndroidUtil.dpToPx(context, 16);
        setPadding(padding, 0, padding, 0);
        input = new EditText(context);
        input.setSingleLine(true);
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public String getEditText() {
        return input.getText().toString();
    }

    public void setEditText(String text) {
        input.setText(text);
    }

    public void setEditTextEnabled(boolean enabled) {
        input.setEnabled(enabled);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        input.addTextChangedListener(watcher);
    }
}
