/*
 * Base for form rows built around one text input with a label and an alert line. Subclasses supply
 * the layout views, and findViews must have bound the edit text and the alert before the
 * constructor reaches setUpListeners. setUpListeners applies XML attributes and wires the
 * listeners. Tapping the row calls startInputting, which focuses the field. Losing focus calls
 * endInputting and, if a check listener is set, validates the text and shows or clears the alert.
 * Any text change clears a visible alert, and detaching from the window lets subclasses reset
 * their animations.
 */
package com.alibaba.android.dingtalkui.form.input;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.form.AbstractFormView;
import com.alibaba.android.dingtalkui.form.privatewidget.FormLabelTextView;
import com.alibaba.android.dingtalkui.interfaces.HasEditable;
import com.alibaba.android.dingtalkui.utils.AndUtils;
import com.alibaba.android.dingtalkui.widget.base.AbstractEditText;
import com.alibaba.android.dingtalkui.widget.base.AbstractTextView;
import com.alibaba.android.dingtalkui.widget.image.DtRedAsteriskView;

public abstract class AbstractInputFormView extends AbstractFormView implements HasEditable {

    private static final String logTag = "AbstractInputFormView";
    protected AbstractEditText mAbstractEditText;
    protected AbstractTextView mAlert;

    /**
     * Set by setHint: true only for a non-empty hint.
     */
    protected boolean mHasHint = false;
    protected TextCheckListener mTextCheckListener;
    protected String mAlertText;
    /**
     * Becomes true on the first setTextCheckListener call and is not cleared here; focus loss
     * validates only while it is true.
     */
    protected boolean hasTextCheckListener = false;

    /**
     * Tracks whether the alert is visible, so typing clears it only when needed.
     */
    private boolean alertShowing = false;

    public AbstractInputFormView(Context context) {
        super(context);
        setUpListeners(null);
    }

    protected abstract void collapse(boolean withAnim);

    protected abstract void expand(boolean withAnim);

    public AbstractInputFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpListeners(attrs);
    }

    public AbstractInputFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUpListeners(attrs);
    }

    /**
     * 用来校验文本内容
     */
    public static interface TextCheckListener {
        public boolean validate(String text);
    }

    protected abstract AbstractEditText getEditTextInParent();

    protected abstract AbstractTextView getAlertViewInParent();

    private void setUpListeners(AttributeSet attrs) {
        // Needs mAbstractEditText already bound, because readAttributes writes straight to it.
        readAttributes(attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the row starts input with animation.
                startInputting(true);
            }
        });

        mAbstractEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                onInputFocusChange(hasFocus);
            }
        });

        mAbstractEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Forwards the final text of each edit to the overridable onTextChanged.
                AbstractInputFormView.this.onTextChanged(editable);
            }
        });
    }

    protected void onInputFocusChange(boolean hasFocus) {
        // setText can pass through here as well. Its startInputting focuses the field and its
        // endInputting clears focus, which lands in this branch and runs the validation.
        if (!hasFocus) {
            //当EditText失去焦点时
            endInputting(true);

            //检查用户输入，如果失败要报错。成功消除报错
            if (hasTextCheckListener) {
                if (!validateText()) {
                    showAlert(mAlertText);
                } else {
                    dismissAlert();
                }
            }
        } else {
            //当EditText获得焦点时
            AndUtils.showSoftInput(getContext(), mAbstractEditText);
        }
    }

    protected void onTextChanged(Editable editable) {
        // Clears only while an alert is shown, so plain typing causes no extra view updates.
        if (alertShowing) {
            dismissAlert();
        }
    }

    @Override
    public void findViews() {
        super.findViews();
        mAbstractEditText = getEditTextInParent();
        mAlert = getAlertViewInParent();
    }

    protected void startInputting(boolean withAnim) {
        // endInputting turns focusability off, so it has to be restored before requestFocus can
        // take focus.
        mAbstractEditText.setFocusable(true);
        mAbstractEditText.setFocusableInTouchMode(true);
        mAbstractEditText.requestFocus();

        //光标移动到最后
        mAbstractEditText.setSelection(mAbstractEditText.getText().length());


    }

    protected void endInputting(boolean withAnim) {
        // The cursor returns to the start before focus is dropped. Making the field unfocusable
        // afterwards means focus comes back only through startInputting.
        mAbstractEditText.setSelection(0);
        mAbstractEditText.clearFocus();
        mAbstractEditText.setFocusable(false);
        mAbstractEditText.setFocusableInTouchMode(false);
    }

    /**
     * 检测文字
     */
    private boolean validateText() {
        // Called only when hasTextCheckListener is true.
        return mTextCheckListener.validate(getText());
    }

    /**
     * 读取属性
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AbstractInputFormView);
        String hint = typedArray.getString(R.styleable.AbstractInputFormView_android_hint);
        // -1 marks an attribute that is absent from XML, so its setter below is skipped; hint and
        // digits use null for the same purpose.
        int inputType = typedArray.getInt(R.styleable.AbstractInputFormView_android_inputType, -1);
        int maxEms = typedArray.getInt(R.styleable.AbstractInputFormView_android_maxEms, -1);
        String inputRegex = typedArray.getString(R.styleable.AbstractInputFormView_android_digits);
        // Recycled once the values are copied out, before any setter runs.
        typedArray.recycle();


        if (hint != null) {
            setHint(hint);
        }
        if (inputType != -1) {
            setInputType(inputType);
        }
        if (inputRegex != null) {
            setDigits(inputRegex);
        }
        if (maxEms != -1) {
            setMaxEms(maxEms);
        }
    }

    private void setMaxEms(int maxEms) {
        mAbstractEditText.setMaxEms(maxEms);
    }

    /**
     * 设定校验失败时的提示与校验逻辑
     */
    public void setTextCheckListener(String hintWhenCheckFail, TextCheckListener listener) {
        this.mAlertText = hintWhenCheckFail;
        this.mTextCheckListener = listener;
        this.hasTextCheckListener = true;
    }

    /**
     * 设定输入类型
     */
    public void setInputType(int type) {
        mAbstractEditText.setInputType(type);
    }

    /**
     * 设定允许输入的字符
     */
    public void setDigits(String regex) {
        // DigitsKeyListener treats the string as a set of accepted characters, not a pattern; for
        // example, "0123456789." allows only digits and a dot.
        mAbstractEditText.setKeyListener(DigitsKeyListener.getInstance(regex));
    }

    /**
     * 设定提示
     */
    public void setHint(String hint) {
        // Null and empty hints both clear the hint and mark mHasHint false.
        if (TextUtils.isEmpty(hint)) {
            mAbstractEditText.setHint("");
            mHasHint = false;
        } else {
            mAbstractEditText.setHint(hint);
            mHasHint = true;
        }
    }

    public void showAlert(String hint) {
        alertShowing = true;
        mAlert.setText(hint);
        mAlert.setVisibility(VISIBLE);
    }

    public void dismissAlert() {
        alertShowing = false;
        mAlert.setText("");
        mAlert.setVisibility(GONE);
    }

    public void setText(String text) {
        if (text == null) {
            text = "";
        }
        // Wrapped in startInputting and endInputting without animation, so subclasses update their
        // label state for the new text. The field ends unfocused with the cursor at the start.
        startInputting();
        mAbstractEditText.setText(text);
        endInputting();
    }

    public void setEditText(String text) {
        if (text == null) {
            text = "";
        }

        // Unlike setText, this changes the text with no focus or label changes, and does nothing
        // while the edit text is not bound.
        if (mAbstractEditText != null) {
            mAbstractEditText.setText(text);
        }
    }

    public void startInputting() {
        startInputting(false);
    }

    public void endInputting() {
        endInputting(false);
    }

    public void addTextChangeListener(TextWatcher textWatcher) {
        mAbstractEditText.addTextChangedListener(textWatcher);
    }

    @Override
    public String getText() {
        return mAbstractEditText.getText().toString();
    }

    protected FormLabelTextView getLabel() {
        return (FormLabelTextView) mLabel;
    }

    protected DtRedAsteriskView getMustFillIndicator() {
        return (DtRedAsteriskView) mMustFillIndicator;
    }

    protected abstract void resetAnimation();

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Lets subclasses stop running animations once the view leaves the window.
        resetAnimation();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Passes the state on to the input and the alert view too.
        mAbstractEditText.setEnabled(enabled);
        mAlert.setEnabled(enabled);
    }
}
