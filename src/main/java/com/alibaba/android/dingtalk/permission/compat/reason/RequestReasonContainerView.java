package com.alibaba.android.dingtalk.permission.compat.reason;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The banner of permission reasons shown over an activity while the system prompt is up: one item
 * (title and message) per permission, each found again by its permission.
 */
public class RequestReasonContainerView extends LinearLayout {

    private static final int PADDING_DP = 12;

    public RequestReasonContainerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
    }

    /**
     * Adds an item for the permission unless it already has one.
     */
    public void addPermissionReasonItem(String permission, RequestReason reason) {
        if (permission == null || reason == null || findViewWithTag(permission) != null) {
            return;
        }
        int padding = dp(PADDING_DP);
        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(VERTICAL);
        item.setPadding(padding, padding, padding, padding);
        item.setTag(permission);

        TextView title = new TextView(getContext());
        title.setText(reason.getTitle());
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        item.addView(title);

        TextView message = new TextView(getContext());
        message.setText(reason.getMessage());
        message.setTextColor(Color.DKGRAY);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        item.addView(message);

        addView(item);
    }

    public void removePermissionReasonItem(String permission) {
        if (permission == null) {
            return;
        }
        View item = findViewWithTag(permission);
        if (item != null && item.getParent() == this) {
            removeView(item);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
