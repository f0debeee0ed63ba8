/*
 * An edit text that shows a clear icon as its right compound drawable while it has focus, holds
 * text and clearing is allowed, and empties itself when the icon area is tapped. It registers
 * itself as its own touch and focus listener through super; the public setters only store outside
 * listeners, which are called after its own handling. onTextChanged refreshes the icon while the
 * view is focused.
 */
package com.alibaba.android.dingtalkbase.widgets.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.dinggov.ui.adapter.TextWatcherAdapter;

public class ClearableEditText extends EditText implements View.OnFocusChangeListener, View.OnTouchListener,
        TextWatcherAdapter.TextWatcherListener {

    private Drawable clearIcon;

    private View.OnTouchListener touchListener;

    private View.OnFocusChangeListener focusListener;

    private Listener clearListener;

    private boolean clearAble = true;

    public static interface Listener {

        void onClear();
    }

    public void setListener(Listener listener) {
        this.clearListener = listener;
    }

    public ClearableEditText(Context context) {
        super(context);
        this.initClearIcon();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initClearIcon();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initClearIcon();
    }

    @Override
    public void setOnTouchListener(OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener focusListener) {
        this.focusListener = focusListener;
    }

    public boolean onTouch(View v, MotionEvent event) {
        // The hit zone is the icon width plus 20 px left of the right padding. Example: width 600,
        // right padding 16 and a 40 px icon accept x above 524. All events in the zone are
        // consumed and never reach the outside listener, and the text is cleared only on
        // ACTION_UP.
        if ((getCompoundDrawables()[2] != null) && (event.getX() > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth() - 20)) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setText("");
                if (this.clearListener != null) {
                    this.clearListener.onClear();
                }
            }
            return true;
        }


        if (touchListener != null) {
            return touchListener.onTouch(v, event);
        }
        return false;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(!TextUtils.isEmpty(getText()));
        } else {
            setClearIconVisible(false);
        }
        if (focusListener != null) {
            focusListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public void onTextChanged(EditText editText, String text) {
        if (isFocused()) {
            setClearIconVisible(!TextUtils.isEmpty(text));
        }
    }

    public void setClearAble(boolean clearAble) {
        this.clearAble = clearAble;
        // Refreshes only when focused; an unfocused view already has the icon hidden.
        if (isFocused())
            setClearIconVisible(!TextUtils.isEmpty(getText().toString()));
    }

    public boolean isClearAble() {
        return clearAble;
    }

    private void initClearIcon() {
        // A right drawable given in XML becomes the clear icon; otherwise a system drawable is
        // used. Bounds are 4 px wider and taller than the intrinsic size.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            this.clearIcon = getResources().getDrawable(android.R.drawable.presence_offline);
        }
        this.clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth() + 4, clearIcon.getIntrinsicHeight() + 4);

        // The icon starts hidden, which also removes any XML right drawable until focus and text
        // show it.
        setClearIconVisible(false);
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(new TextWatcherAdapter(this, this));
    }

    protected void setClearIconVisible(boolean visible) {
        // clearAble false forces the icon hidden whatever the caller asks; the other three
        // compound drawables are kept.
        if (!clearAble) {
            visible = false;
        }
        Drawable right = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    public void setClearDrawable(Drawable clearDrawable) {
        // Null is ignored, and a new drawable appears only the next time visibility is refreshed,
        // not immediately.
        if (clearDrawable != null) {
            this.clearIcon = clearDrawable;
            this.clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth() + 4, clearIcon.getIntrinsicHeight() + 4);
        }
    }

}
