package com.quatenex.meetingsdk.view.password;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The field of PayPasswordView: its keys add and delete digits, the field shows them hidden and
 * tells the listener the password once all PASSWORD_LENGTH digits are in.
 */
public class PasswordEditText extends AppCompatEditText {

    public static final int PASSWORD_LENGTH = 6;

    public interface PasswordFullListener {
        void passwordFull(String password);
    }

    private PasswordFullListener mListener;

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFocusable(false);
    }

    public void setPasswordFullListener(PasswordFullListener listener) {
        mListener = listener;
    }

    /**
     * Adds the key's digits; a full field takes no more.
     */
    public void addPassword(String number) {
        String password = getText() == null ? "" : getText().toString();
        if (password.length() >= PASSWORD_LENGTH) {
            return;
        }
        password += number;
        setText(password);
        if (password.length() >= PASSWORD_LENGTH && mListener != null) {
            mListener.passwordFull(password);
        }
    }

    /**
     * Deletes the last digit, if any.
     */
    public void deletePassword() {
        String password = getText() == null ? "" : getText().toString();
        if (password.length() > 0) {
            setText(password.substring(0, password.length() - 1));
        }
    }
}
