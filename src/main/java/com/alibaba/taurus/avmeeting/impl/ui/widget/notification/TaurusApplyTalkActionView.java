/*
 * Provides a banner for a request to speak, hidden by default, with confirm and cancel buttons.
 * The constructor inflates the layout, wires both buttons and shows default_tip_content read from
 * the TaurusDelayActionView styleable; showAction then updates the text, makes the banner visible
 * and stores the callback. Either button hides the banner and reports to that callback, and
 * detaching from the window drops the callback so later clicks do nothing.
 */
package com.alibaba.taurus.avmeeting.impl.ui.widget.notification;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.dinggov.ui.widget.IconFontImageView;
import com.alibaba.taurus.avmeeting.impl.R;

/**
 * 申请发言自定义View
 */

public class TaurusApplyTalkActionView extends FrameLayout {
    private ActionCallBack callBack;
    String defaultContent;
    TextView mTextView;

    public TaurusApplyTalkActionView(Context context) {
        this(context, null);
    }

    public TaurusApplyTalkActionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaurusApplyTalkActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.taurus_apply_talk_action_layout, this);
        mTextView = (TextView) findViewById(R.id.action_content);
        IconFontImageView itemImageView = (IconFontImageView) findViewById(R.id.action_icon);
        View cancelIFIV = findViewById(R.id.action_close_btn);
        cancelIFIV.setOnClickListener(this::onCancelClicked);
        View confirmBtn = findViewById(R.id.action_btn);
        confirmBtn.setOnClickListener(this::onConfirmClicked);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TaurusDelayActionView, defStyleAttr, 0);
        defaultContent = typedArray.getString(R.styleable.TaurusDelayActionView_default_tip_content);
        mTextView.setText(defaultContent);
        typedArray.recycle();
        setVisibility(GONE);
    }

    /**
     * Clicks are ignored while no callback is set, which is the case before showAction and after
     * detach, so the banner then stays as it is.
     */
    private void onCancelClicked(View view) {
        if (null != callBack) {
            setVisibility(GONE);
            callBack.onCancel();
        }
    }

    private void onConfirmClicked(View view) {
        if (null != callBack) {
            setVisibility(GONE);
            callBack.onConfirm();
        }
    }

    /**
     * A null callback leaves the banner hidden and unchanged on screen, though defaultContent is
     * still replaced; an empty or null notifyContent keeps the text already shown.
     */
    public void showAction(String notifyContent,ActionCallBack callBack) {
        defaultContent = notifyContent;
        if (null != callBack) {
            if(!TextUtils.isEmpty(defaultContent))mTextView.setText(defaultContent);
            setVisibility(VISIBLE);
            this.callBack = callBack;
        }
    }

    public interface ActionCallBack {
        void onConfirm();

        void onCancel();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        callBack = null;
    }
}
