package com.alibaba.taurus.uikit.widget.floatingview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.taurus.uikit.widget.floatingview.listener.FloatClickListener;
import com.alibaba.taurus.uikit.widget.floatingview.listener.FloatMoveListener;

/**
 * Puts a draggable bubble with a text and an action label over an activity's content. Sizes are
 * in dp; ratio and size place the bubble, in pixels from the right and bottom edges, as reported
 * back by the position listener when the user drops it.
 */
public class FloatingManage {
    private final Activity activity;
    private int widthDp = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int minHeightDp;
    private int paddingHorizontalDp;
    private int paddingVerticalDp;
    private float ratio;
    private float size;
    private String contentText = "";
    private String actionText = "";
    private FloatRootView floatView;
    private FloatMoveListener positionChangeListener;
    private FloatClickListener floatingClickListener;

    public FloatingManage(Activity activity) {
        this.activity = activity;
    }

    public FloatingManage setWidth(int widthDp) {
        this.widthDp = widthDp;
        return this;
    }

    public FloatingManage setMinHeight(int minHeightDp) {
        this.minHeightDp = minHeightDp;
        return this;
    }

    public FloatingManage setPaddingHorizontal(int paddingDp) {
        this.paddingHorizontalDp = paddingDp;
        return this;
    }

    public FloatingManage setPaddingVertical(int paddingDp) {
        this.paddingVerticalDp = paddingDp;
        return this;
    }

    public FloatingManage setSize(float size) {
        this.size = size;
        return this;
    }

    public FloatingManage setRatio(float ratio) {
        this.ratio = ratio;
        return this;
    }

    public FloatingManage setContentText(String contentText) {
        this.contentText = contentText == null ? "" : contentText;
        return this;
    }

    public FloatingManage setActionText(String actionText) {
        this.actionText = actionText == null ? "" : actionText;
        return this;
    }

    public void setOnPositionChangeListener(FloatMoveListener listener) {
        this.positionChangeListener = listener;
        if (floatView != null) {
            floatView.setFloatMoveListener(listener);
        }
    }

    public void setOnFloatingClickListener(FloatClickListener listener) {
        this.floatingClickListener = listener;
        if (floatView != null) {
            floatView.setFloatClickListener(listener);
        }
    }

    /**
     * The bubble's text, which names what it offers.
     */
    public String getTitle() {
        return contentText;
    }

    public boolean isShowing() {
        return floatView != null && floatView.getParent() != null && floatView.getVisibility() == View.VISIBLE;
    }

    /**
     * Builds the bubble, replacing one built before, and shows it.
     */
    public void build() {
        remove();
        FrameLayout content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        floatView = new FloatRootView(activity, null);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setMinimumHeight(dp(minHeightDp));
        box.setPadding(dp(paddingHorizontalDp), dp(paddingVerticalDp), dp(paddingHorizontalDp), dp(paddingVerticalDp));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        background.setStroke(dp(1), Color.parseColor("#DDDDDD"));
        box.setBackground(background);
        TextView contentView = new TextView(activity);
        contentView.setText(contentText);
        contentView.setTextColor(Color.parseColor("#171A1D"));
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        box.addView(contentView);
        if (!TextUtils.isEmpty(actionText)) {
            TextView action = new TextView(activity);
            action.setText(actionText);
            action.setTextColor(Color.parseColor("#0089FF"));
            action.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            box.addView(action);
        }
        floatView.addView(box, new FrameLayout.LayoutParams(
                widthDp == ViewGroup.LayoutParams.WRAP_CONTENT ? widthDp : dp(widthDp),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        floatView.setElevation(dp(2));
        floatView.setFloatMoveListener(positionChangeListener);
        floatView.setFloatClickListener(floatingClickListener);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.END;
        params.rightMargin = (int) ratio;
        params.bottomMargin = (int) size;
        content.addView(floatView, params);
    }

    public void hide() {
        if (floatView != null) {
            floatView.setVisibility(View.GONE);
        }
    }

    public void remove() {
        if (floatView != null && floatView.getParent() instanceof ViewGroup) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
        floatView = null;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }
}
