package com.alibaba.android.dingtalkbase.widgets.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;
import com.alibaba.android.dingtalkbase.tools.AndTools;

/**
 * The row of up to three file operations under a file message (left, middle, right), each an
 * icon-font glyph and a label. A divider stands between two shown operations once
 * refreshDidivers runs.
 */
public class MsgItemOperationsView extends LinearLayout {

    public interface OperationListener {
        void onLeftClick();

        void onMiddleClick();

        void onRightClick();
    }

    private final Operation left;
    private final Operation middle;
    private final Operation right;
    private final View leftDivider;
    private final View rightDivider;
    private OperationListener operationListener;

    public MsgItemOperationsView(Context context) {
        this(context, null);
    }

    public MsgItemOperationsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MsgItemOperationsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        left = new Operation(context, 0);
        leftDivider = newDivider(context);
        middle = new Operation(context, 1);
        rightDivider = newDivider(context);
        right = new Operation(context, 2);
        addView(left.slot, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(leftDivider);
        addView(middle.slot, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightDivider);
        addView(right.slot, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        refreshDidivers();
    }

    private View newDivider(Context context) {
        View divider = new View(context);
        divider.setBackgroundColor(getResources().getColor(R.color.text_color_gray));
        divider.setLayoutParams(new LayoutParams(1, AndTools.dp2px(context, 12)));
        return divider;
    }

    public void setOperationListener(OperationListener listener) {
        this.operationListener = listener;
    }

    /** Shows or hides the left operation with a label and no icon. */
    public void showLeftOperation(boolean show, String text) {
        left.show(show, text, 0);
    }

    public void showLeftOperation(boolean show, String text, int iconResId) {
        left.show(show, text, iconResId);
    }

    public void showMiddleOperation(boolean show, String text) {
        middle.show(show, text, 0);
    }

    public void showMiddleOperation(boolean show, String text, int iconResId) {
        middle.show(show, text, iconResId);
    }

    public void showRightOperation(boolean show, String text) {
        right.show(show, text, 0);
    }

    public void showRightOperation(boolean show, String text, int iconResId) {
        right.show(show, text, iconResId);
    }

    public void setLeftColor(int iconColor, int textColor) {
        left.setColors(iconColor, textColor);
    }

    public void setMidColor(int iconColor, int textColor) {
        middle.setColors(iconColor, textColor);
    }

    public void setRightColor(int iconColor, int textColor) {
        right.setColors(iconColor, textColor);
    }

    /**
     * Shows a divider right of the left operation when it and a later one are shown, and one left
     * of the right operation when the middle one is shown too.
     */
    public void refreshDidivers() {
        boolean l = left.slot.getVisibility() == VISIBLE;
        boolean m = middle.slot.getVisibility() == VISIBLE;
        boolean r = right.slot.getVisibility() == VISIBLE;
        leftDivider.setVisibility(l && (m || r) ? VISIBLE : GONE);
        rightDivider.setVisibility(m && r ? VISIBLE : GONE);
    }

    private void onOperationClick(int position) {
        if (operationListener == null) {
            return;
        }
        if (position == 0) {
            operationListener.onLeftClick();
        } else if (position == 1) {
            operationListener.onMiddleClick();
        } else {
            operationListener.onRightClick();
        }
    }

    private class Operation {
        final LinearLayout slot;
        final IconFontTextView icon;
        final TextView label;

        Operation(Context context, final int position) {
            slot = new LinearLayout(context);
            slot.setGravity(Gravity.CENTER);
            int padding = AndTools.dp2px(context, 8);
            slot.setPadding(0, padding, 0, padding);
            icon = new IconFontTextView(context);
            icon.setPadding(0, 0, AndTools.dp2px(context, 4), 0);
            label = new TextView(context);
            label.setSingleLine(true);
            slot.addView(icon);
            slot.addView(label);
            slot.setVisibility(GONE);
            slot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOperationClick(position);
                }
            });
        }

        void show(boolean show, String text, int iconResId) {
            slot.setVisibility(show ? VISIBLE : GONE);
            label.setText(text);
            if (iconResId != 0) {
                icon.setText(iconResId);
                icon.setVisibility(VISIBLE);
            } else {
                icon.setVisibility(GONE);
            }
        }

        void setColors(int iconColor, int textColor) {
            icon.setTextColor(iconColor);
            label.setTextColor(textColor);
        }
    }
}
