/*
 * Password entry widget. It inflates a layout that holds a keyboard and a PasswordEditText, then
 * wires every leaf view inside the keyboard to this click handler. TextView keys append their
 * trimmed text while the password is not full, and ImageView keys delete one character and clear
 * the full flag. When PasswordEditText reports it is full, mIsFull blocks further input and the
 * password is passed to the optional listener. clear() resets both the text and the flag.
 */
package com.quatenex.meetingsdk.view.password;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatenex.meetingsdk.R;

/**
 * 支付密码view
 *
 */
public class PayPasswordView extends LinearLayout implements View.OnClickListener, PasswordEditText.PasswordFullListener {

    public LinearLayout mKeyBoardView;
    public PasswordEditText mPasswordEditText;
    public PasswordListener mListener;
    public boolean mIsFull;

    public PayPasswordView(Context context) {
        this(context, null);
    }

    public PayPasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.vision_pay_password_layout, this);
        mKeyBoardView = findViewById(R.id.keyboard);
        mPasswordEditText = findViewById(R.id.passwordEdt);
        mPasswordEditText.setPasswordFullListener(this);
        setItemClickListener(mKeyBoardView);
    }

    /**
     * Recurses through nested groups so that only leaf views get the listener; the container views
     * themselves never receive clicks here.
     */
    private void setItemClickListener(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup layout = (ViewGroup) view;
            int count = layout.getChildCount();
            for (int i = 0; i < count; i++) {
                View itemView = layout.getChildAt(i);
                setItemClickListener(itemView);
            }
        } else {
            view.setOnClickListener(this);
        }
    }

    /**
     * 清除
     */
    public void clear() {
        // Resets the flag as well, since otherwise a full password would keep blocking key input
        // after the text is cleared.
        mPasswordEditText.setText("");
        mIsFull = false;
    }

    @Override
    public void onClick(View view) {
        // ImageView and TextView are unrelated classes, so at most one of these two branches runs
        // for a given key.
        if (view instanceof TextView){
            String str = ((TextView)view).getText().toString().trim();
            if (!mIsFull){
                mPasswordEditText.addPassword(str);
            }
        }
        if (view instanceof ImageView){
            mPasswordEditText.deletePassword();
            mIsFull = false;
        }
    }

    @Override
    public void passwordFull(String password) {
        // The flag is set before the callback, so a listener that calls clear() from
        // returnPassword leaves the view accepting input again.
        mIsFull = true;
        if (mListener != null){
            mListener.returnPassword(password);
        }
    }

    public interface PasswordListener{
        void returnPassword(String pass);
    }

    /**
     * Returns this to allow chained calls. A null listener is allowed, because passwordFull checks
     * for it.
     */
    public PayPasswordView setPasswordListener(PasswordListener listener){
        mListener = listener;
        return this;
    }
}
