package com.alibaba.android.dingtalkui.tooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

/**
 * A PopupWindow placed next to an anchor view by two gravities.
 * X: 0 centred on the anchor, 1 left of it, 2 right of it, 3 left edges aligned, 4 right edges
 * aligned. Y: 0 centred, 1 above, 2 below, 3 top edges aligned, 4 bottom edges aligned.
 * Once the content has its real size, the popup is placed again and the
 * OnRealWidthHeightAlreadyListener is told. Subclasses get onViewCreated when the window is made,
 * and onDismiss when it closes (not while it is being updated).
 */
public abstract class BasePopup<T extends BasePopup> implements PopupWindow.OnDismissListener {

    public interface OnRealWidthHeightAlreadyListener {
        void onRealWidthHeightAlready(BasePopup popup, int anchorLeft, int anchorTop, int width, int height);
    }

    private Context popupContext;
    private View contentView;
    private PopupWindow popupWindow;
    private OnRealWidthHeightAlreadyListener realSizeListener;
    private int xGravity = 0;
    private int yGravity = 2;
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;
    private boolean updating;

    protected View anchorView;
    protected int popupWidth;
    protected int popupHeight;

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T setContext(Context context) {
        this.popupContext = context;
        return self();
    }

    public T setContentView(View view) {
        this.contentView = view;
        return self();
    }

    public T setOnRealWidthHeightAlreadyListener(OnRealWidthHeightAlreadyListener listener) {
        this.realSizeListener = listener;
        return self();
    }

    public T setXGravity(int gravity) {
        this.xGravity = gravity;
        return self();
    }

    public T setYGravity(int gravity) {
        this.yGravity = gravity;
        return self();
    }

    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    /**
     * Called once, when the window is made, with its content view.
     */
    protected void onViewCreated(View root, T popup) {
    }

    @Override
    public void onDismiss() {
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Shows the popup by the anchor, whose bounds are first grown by the given margins.
     */
    public void showAtAnchorView(View anchorView, int left, int top, int right, int bottom) {
        if (anchorView == null || contentView == null) {
            return;
        }
        this.anchorView = anchorView;
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        ensureWindow();
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        popupWidth = contentView.getMeasuredWidth();
        popupHeight = contentView.getMeasuredHeight();
        watchRealSize();
        popupWindow.showAsDropDown(anchorView, offsetX(), offsetY());
    }

    /**
     * Places a shown popup again by its anchor, with the current gravities and sizes.
     */
    public void updatePopup() {
        if (!isShowing() || anchorView == null) {
            return;
        }
        watchRealSize();
        popupWindow.update(anchorView, offsetX(), offsetY(), -1, -1);
    }

    private void ensureWindow() {
        if (popupWindow != null) {
            return;
        }
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!updating) {
                    BasePopup.this.onDismiss();
                }
            }
        });
        onViewCreated(contentView, self());
    }

    private void watchRealSize() {
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                popupWidth = contentView.getWidth();
                popupHeight = contentView.getHeight();
                if (realSizeListener != null && anchorView != null) {
                    int[] location = new int[2];
                    anchorView.getLocationOnScreen(location);
                    realSizeListener.onRealWidthHeightAlready(BasePopup.this, location[0], location[1], popupWidth, popupHeight);
                }
                if (isShowing() && anchorView != null) {
                    popupWindow.update(anchorView, offsetX(), offsetY(), -1, -1);
                }
            }
        });
    }

    /** x offset from the anchor's left edge, as showAsDropDown takes it. */
    private int offsetX() {
        int width = anchorView.getWidth() + marginLeft + marginRight;
        int x;
        switch (xGravity) {
            case 1:
                x = -popupWidth;
                break;
            case 2:
                x = width;
                break;
            case 3:
                x = 0;
                break;
            case 4:
                x = width - popupWidth;
                break;
            default:
                x = (width - popupWidth) / 2;
                break;
        }
        return x - marginLeft;
    }

    /** y offset from the anchor's bottom edge, as showAsDropDown takes it. */
    private int offsetY() {
        int height = anchorView.getHeight() + marginTop + marginBottom;
        int y;
        switch (yGravity) {
            case 1:
                y = -(popupHeight + height);
                break;
            case 3:
                y = -height;
                break;
            case 4:
                y = -popupHeight;
                break;
            case 2:
                y = 0;
                break;
            default:
                y = -(popupHeight + height) / 2;
                break;
        }
        return y + marginBottom;
    }
}
