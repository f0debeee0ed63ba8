/*
 * Shows a popup whose content sits inside a DtToolTipLayout that draws an arrow toward the anchor.
 * The arrow direction code picks the popup's gravity relative to the anchor and the layout's arrow
 * orientation. When the base popup reports its real size, the arrow position is computed from that
 * size, and the content fades in after a delay. While the popup is shown, layout changes of the
 * tooltip layout are used to detect screen orientation changes, notify listeners and re-place the
 * popup. A repositioning flag makes sure show listeners fire only for real shows.
 */
package com.alibaba.android.dingtalkui.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.ColorInt;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.tooltip.BasePopup;
import com.alibaba.android.dingtalkui.tooltip.DtToolTipLayout;

import java.util.ArrayList;
import java.util.List;

public class DtPopupWindowWithArrow extends BasePopup<DtPopupWindowWithArrow> implements View.OnLayoutChangeListener {

    protected OnViewListener viewListener;
    protected OnCloseListener closeListener;
    protected View.OnClickListener clickListener;
    protected Context context;
    /**
     * Null means the caller never chose a value; setOutsideTouchable replaces it with a boxed true
     * or false.
     */
    protected Boolean outsideTouchable = null;

    private DtToolTipLayout toolTipLayout;

    /**
     * Arrow direction code, 0 to 7, set by setArrowDirection; other values match no case in the
     * switches below.
     */
    private int direction;
    /**
     * Pixels added to the computed arrow position, whatever the direction.
     */
    private int arrowOffset = 0;
    /**
     * Stays -1 until the first layout change after a show, so onLayoutChange can tell the first
     * orientation reading apart from a real change; dismissal does not reset it.
     */
    private int lastOrientation = -1;
    /**
     * True only while onLayoutChange re-places the popup, so showAtAnchorView skips show listeners
     * for that re-show.
     */
    private boolean repositioning = false;
    /**
     * Milliseconds between the popup getting its real size and its content becoming visible.
     */
    private int showDelay = 300;

    /**
     * Add methods ignore null and entries already present; listeners run in insertion order.
     */
    private final List<OnShowListener> showListeners = new ArrayList<>();
    private final List<OnOrientationChangeListener> orientationListeners = new ArrayList<>();
    private final List<PopupWindow.OnDismissListener> dismissListeners = new ArrayList<>();

    /**
     * 渲染内容布局
     * @param parent 父控件
     * @return 内容布局
     */
    public View createContentView(ViewGroup parent) {
        // Called from the constructor, before any subclass field initializers have run, so
        // overrides must not rely on their own fields. Inflating with a null root means the XML
        // root's layout params are dropped.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout._ui_private_popup_window_with_arrow_layout,null);
    }

    public DtPopupWindowWithArrow(Context context) {
        this.context = context;
        setContext(context);

        // The tooltip layout is the popup's real content view; every style setter below forwards
        // to it.
        toolTipLayout = new DtToolTipLayout(context);
        toolTipLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        toolTipLayout.addView(createContentView(toolTipLayout));
        setContentView(toolTipLayout);
        // Hidden at first so the popup is not seen before the arrow has been placed.
        toolTipLayout.setAlpha(0);
        setOnRealWidthHeightAlreadyListener(new OnRealWidthHeightAlreadyListener() {
            @Override
            public void onRealWidthHeightAlready(BasePopup popup, int anchorLeft, int anchorTop, int width, int height) {
                // updateArrowPosition reads popupWidth and popupHeight, so it has to run from this
                // callback, once the measured size is known.
                updateArrowPosition();
                toolTipLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toolTipLayout.setAlpha(1);
                    }
                }, showDelay);

            }
        });
    }

    public DtPopupWindowWithArrow setLayoutColor(@ColorInt int color) {
        toolTipLayout.setLayoutColor(color);
        return this;
    }

    public DtPopupWindowWithArrow setShadowColor(@ColorInt int color) {
        toolTipLayout.setShadowColor(color);
        return this;
    }

    public DtPopupWindowWithArrow setShadowX(int x) {
        toolTipLayout.setShadowX(x);
        return this;
    }

    public DtPopupWindowWithArrow setShadowY(int y) {
        toolTipLayout.setShadowY(y);
        return this;
    }

    public DtPopupWindowWithArrow setShadowRadius(int radius) {
        toolTipLayout.setShadowRadius(radius);
        return this;
    }

    public DtPopupWindowWithArrow setLayoutRadius(int radius) {
        toolTipLayout.setLayoutRadius(radius);
        return this;
    }

    public DtPopupWindowWithArrow setLayoutPadding(int padding) {
        toolTipLayout.setLayoutPadding(padding);
        return this;
    }

    /**
     * Takes effect the next time updateArrowPosition runs, not at once.
     */
    public DtPopupWindowWithArrow setArrowOffset(int offset) {
        this.arrowOffset = offset;
        return this;
    }

    @Override
    protected void onViewCreated(View root, DtPopupWindowWithArrow contentView) {
        // Listeners set after the base popup has invoked this callback are not applied to the root
        // by it.
        if (clickListener != null)
            root.setOnClickListener(clickListener);
        if (viewListener != null)
            viewListener.onView(root, contentView);
    }

    public static interface OnViewListener {
        void onView(View view, DtPopupWindowWithArrow window);
    }

    public static interface OnCloseListener {
        void onClose();
    }

    public DtPopupWindowWithArrow setViewListener(OnViewListener viewListener) {
        this.viewListener = viewListener;
        return this;
    }

    public DtPopupWindowWithArrow setCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
        return this;
    }

    public DtPopupWindowWithArrow setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = Boolean.valueOf(outsideTouchable);
        return this;
    }

    public DtPopupWindowWithArrow setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public void addOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        if (onDismissListener == null) {
            return;
        }
        if (!dismissListeners.contains(onDismissListener)) {
            dismissListeners.add(onDismissListener);
        }
    }

    public void removeOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        if (onDismissListener == null) {
            return;
        }
        dismissListeners.remove(onDismissListener);
    }

    public static interface OnShowListener {
        void onShow();
    }

    public void addOnShowListener(OnShowListener onShowListener) {
        if (onShowListener == null) {
            return;
        }
        if (!showListeners.contains(onShowListener)) {
            showListeners.add(onShowListener);
        }
    }

    public void removeOnShowListener(OnShowListener onShowListener) {
        if (onShowListener == null) {
            return;
        }
        showListeners.remove(onShowListener);
    }

    public static interface OnOrientationChangeListener {
        void onOrientationChanged(int orientation);
    }

    public void addOnOrientationChangeListener(OnOrientationChangeListener onOrientationChangeListener) {
        if (onOrientationChangeListener == null) {
            return;
        }
        if (!orientationListeners.contains(onOrientationChangeListener)) {
            orientationListeners.add(onOrientationChangeListener);
        }
    }

    public void removeOnOrientationChangeListener(OnOrientationChangeListener onOrientationChangeListener) {
        if (onOrientationChangeListener == null) {
            return;
        }
        orientationListeners.remove(onOrientationChangeListener);
    }

    @Override
    public void showAtAnchorView(View anchorView, int left, int top, int right, int bottom) {
        super.showAtAnchorView(anchorView, left, top, right, bottom);
        // Skips notification when the base call did not leave the popup showing, and during the
        // re-show done by onLayoutChange.
        if (isShowing() && !repositioning) {
            for (OnShowListener s : showListeners) {
                s.onShow();
            }
        }
        // Orientation tracking starts with this registration and stops when onDismiss removes it.
        toolTipLayout.addOnLayoutChangeListener(this);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Dismiss listeners run after the base dismissal; the layout listener is then detached, so
        // no orientation work happens while the popup is hidden.
        for (PopupWindow.OnDismissListener s : dismissListeners) {
            s.onDismiss();
        }
        toolTipLayout.removeOnLayoutChangeListener(this);
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Example: the first layout after showing in portrait gives orientation 1 while
        // lastOrientation is -1, so listeners get 1 but nothing is re-placed; after a rotation to
        // landscape, the next layout gives 2, so listeners get 2 and the popup is re-placed.
        int orientation = context.getResources().getConfiguration().orientation;
        if (lastOrientation != orientation) {
            for (OnOrientationChangeListener l : orientationListeners) {
                l.onOrientationChanged(orientation);
            }
            // re-show at the new position without notifying show listeners again
            if (isShowing() && lastOrientation != -1) {
                // Both flags are set around updatePopup and cleared right after it, so only this
                // re-show is marked and later shows notify listeners again.
                repositioning = true;
                setUpdating(true);
                updatePopup();
                setUpdating(false);
                repositioning = false;
            }
            lastOrientation = orientation;
        }
    }

    /**
     * 设置箭头方向
     *
     * @param arrowDirection 箭头方向
     * @return DtPopupWindowWithArrow
     */
    public DtPopupWindowWithArrow setArrowDirection(int arrowDirection) {
        this.direction = arrowDirection;
        // Alignment and arrow orientation apply at once, but the arrow's position along the edge
        // waits for the next real-size callback.
        applyArrowAlignment();
        applyOrientation();
        toolTipLayout.invalidate();
        return this;
    }

    private void applyArrowAlignment() {
        // Each code sets an x and y gravity pair for the base popup: codes 0 to 2 share y gravity
        // 1, codes 5 to 7 share y gravity 2, and codes 3 and 4 use y gravity 0. Codes outside 0 to
        // 7 leave the previous gravities unchanged.
        switch (direction) {
            case 0:
                setXGravity(4);
                setYGravity(1);
                break;
            case 1:
                setXGravity(0);
                setYGravity(1);
                break;
            case 2:
                setXGravity(3);
                setYGravity(1);
                break;
            case 3:
                setXGravity(1);
                setYGravity(0);
                break;
            case 4:
                setXGravity(2);
                setYGravity(0);
                break;
            case 5:
                setXGravity(4);
                setYGravity(2);
                break;
            case 6:
                setXGravity(0);
                setYGravity(2);
                break;
            case 7:
                setXGravity(3);
                setYGravity(2);
                break;
        }
    }

    private void applyOrientation() {
        // Codes 0 to 2 share one layout orientation and codes 5 to 7 share another, while 3 and 4
        // each get their own; updateArrowPosition groups the codes the same way.
        switch (direction) {
            case 0:
            case 1:
            case 2:
                toolTipLayout.setOrientation(4);
                break;
            case 3:
                toolTipLayout.setOrientation(3);
                break;
            case 4:
                toolTipLayout.setOrientation(1);
                break;
            case 5:
            case 6:
            case 7:
                toolTipLayout.setOrientation(2);
                break;
        }
    }

    private void updateArrowPosition() {
        // Example for codes 1 and 6, with popupWidth 200, arrow width 20 and offset 0: 100 - 10 =
        // 90, which centers the arrow on the popup width. Integer division truncates, so 201 also
        // gives 100.
        switch (direction) {
            case 0:
            case 5:
                // Example with popupWidth 200, anchor width 60 and arrow width 20: 200 - (30 + 10)
                // = 160, so the arrow's center sits half the anchor width in from the popup's far
                // end.
                int leftPosition = (popupWidth - (anchorView.getWidth() / 2 + toolTipLayout.getArrowWidth() / 2));
                toolTipLayout.setArrowPosition(leftPosition + arrowOffset);
                break;
            case 1:
            case 6:
                toolTipLayout.setArrowPosition(popupWidth / 2 - (toolTipLayout.getArrowWidth() / 2) + arrowOffset);
                break;
            case 2:
            case 7:
                // With anchor width 60 and arrow width 20 this gives 30 - 10 = 20, half the anchor
                // width in from the near end, whatever the popup width.
                int rightPosition = (anchorView.getWidth() / 2) - (toolTipLayout.getArrowWidth() / 2);
                toolTipLayout.setArrowPosition(rightPosition + arrowOffset);
                break;
            case 3:
            case 4:
                // Codes 3 and 4 measure along the popup height instead: popupHeight 120 and arrow
                // width 20 give 60 - 10 = 50.
                toolTipLayout.setArrowPosition(popupHeight / 2 - (toolTipLayout.getArrowWidth() / 2) + arrowOffset);
                break;
        }
        toolTipLayout.invalidate();
    }
}
