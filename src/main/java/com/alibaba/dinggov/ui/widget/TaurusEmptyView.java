package com.alibaba.dinggov.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The page a list shows when it has nothing or failed to load: an image, a message and, for
 * errors, a retry button that calls the reset listener. A caller may put its own content view
 * in place of all three.
 */
public class TaurusEmptyView extends LinearLayout {

    private final ImageView mImageView;
    private final TextView mTextView;
    private final Button mResetButton;
    private View mContentView;
    private OnClickListener mOnResetClickListener;

    public TaurusEmptyView(Context context) {
        this(context, null);
    }

    public TaurusEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = dp(32);
        setPadding(padding, padding, padding, padding);

        mImageView = new ImageView(context);
        GradientDrawable placeholder = new GradientDrawable();
        placeholder.setShape(GradientDrawable.OVAL);
        placeholder.setColor(Color.LTGRAY);
        placeholder.setSize(dp(96), dp(96));
        mImageView.setImageDrawable(placeholder);
        addView(mImageView, new LayoutParams(dp(96), dp(96)));

        mTextView = new TextView(context);
        mTextView.setTextColor(Color.DKGRAY);
        mTextView.setGravity(Gravity.CENTER);
        LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(12);
        addView(mTextView, textParams);

        mResetButton = new Button(context);
        mResetButton.setText("Retry");
        mResetButton.setVisibility(GONE);
        mResetButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnResetClickListener != null) {
                    mOnResetClickListener.onClick(v);
                }
            }
        });
        LayoutParams buttonParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = dp(12);
        addView(mResetButton, buttonParams);
    }

    public void setOnResetClickListener(OnClickListener listener) {
        mOnResetClickListener = listener;
    }

    public void showDefaultEmptyImage(boolean show) {
        removeContentView();
        mImageView.setVisibility(show ? VISIBLE : GONE);
    }

    public void replaceDefaultEmptyImage(int resId) {
        mImageView.setImageResource(resId);
    }

    /** Shows the message of an empty list; there is nothing to retry. */
    public void showDefaultEmptyText(String text) {
        removeContentView();
        mTextView.setText(text);
        mTextView.setVisibility(VISIBLE);
        mResetButton.setVisibility(GONE);
    }

    /** Shows the message of a failed load, with the retry button. */
    public void showDefaultErrorText(String text) {
        removeContentView();
        mTextView.setText(text);
        mTextView.setVisibility(VISIBLE);
        mResetButton.setVisibility(VISIBLE);
    }

    /** Shows the caller's view instead of the image, message and button. */
    public void setEmptyContentView(View view) {
        removeContentView();
        mImageView.setVisibility(GONE);
        mTextView.setVisibility(GONE);
        mResetButton.setVisibility(GONE);
        if (view != null) {
            mContentView = view;
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void removeContentView() {
        if (mContentView != null) {
            removeView(mContentView);
            mContentView = null;
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
