/*
 * Hosts a BottomSheetLayout inside a FrameLayout at the bottom of the activity's content root, and
 * drives showing, hiding and height changes on the main thread. The Builder fills a Params object.
 * The constructor then resolves the activity and, if the activity implements
 * BottomSheetChangeInterface, its owner; it adds the layout and registers the callbacks. expand()
 * marks the sheet started and saves the soft input mode. Reaching the hidden state detaches the
 * layout, restores the saved status bar color and drops the activity references. A global layout
 * listener tracks keyboard state and the visible height, which caps every height that is set.
 */
package com.alibaba.android.dingtalkbase.widgets.bottomsheet;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.bizframework.Preconditions;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.BaseGrayUtil;
import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class BottomSheetContainer implements BottomSheetInterface {
    /**
     * Shared with the Builder; detach() sets its ownerActivity to null along with the activity
     * field.
     */
    private final Params params;
    /**
     * container for BottomSheet, is used to settle in activity's root view
     */
    private ViewGroup containerLayout;
    /**
     * the BottomSheetLayout shown in the container
     */
    private BottomSheetLayout layout;
    private Activity activity;
    private BottomSheetChangeInterface owner;
    /**
     * Captured once in initActivity for detach() to restore. It stays null when the activity does
     * not implement BottomSheetChangeInterface.
     */
    private Integer originalStatusBarColor;
    /**
     * Last applied height divided by the max height, written by applyHeight. The layout listener
     * reapplies it after a visible-height change so the sheet keeps its proportion. It is 0 until
     * a height is first applied.
     */
    private float heightRatio;
    /**
     * Written by the layout listener and true when the estimated keyboard height exceeds 300
     * pixels. hideKeyboard does nothing while it is false.
     */
    private boolean keyboardShowing;
    /**
     * Window soft input mode captured by adjustSoftInput; hide() and a drag to hidden write it
     * back when adjustSoftInput is set.
     */
    private int savedSoftInputMode;
    /**
     * True from expand() until hide(), dismiss() or a drag reaches the hidden state. isExpanded()
     * reports this flag rather than the behavior's state.
     */
    private boolean started = false;

    /**
     * Read once at construction. When it is false, hasHeightChanged always returns false,
     * onConfigurationChanged does nothing and hide() never detaches early.
     */
    private final boolean grayEnabled = BaseGrayUtil.isRotateFixEnabled();
    /**
     * Visible window height in pixels, recorded while the keyboard is closed. It is 0 before the
     * first layout pass, and getMaxHeight then falls back to the screen height.
     */
    private int lastVisibleHeight;
    /**
     * Last orientation seen; onConfigurationChanged compares against it to detect rotation.
     */
    private int orientation;

    /**
     * SoftInput listener
     */
    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // calculate screen height in portrait or landscape mode
            Rect rect = new Rect();
            layout.getWindowVisibleDisplayFrame(rect);
            View rootView = layout.getRootView();
            int screenHeight = rootView.getHeight();
            final int statusNavHeight = AndTools.getNavigationBarHeight(rootView);
            // For example, a root height of 2400, a visible frame bottom of 1500 and a navigation
            // bar height of 100 give keypadHeight 800. That is above 300, so the keyboard counts
            // as showing.
            int keypadHeight = screenHeight - rect.bottom - statusNavHeight; // statusNavHeight should not be in the calculation of keypadHeight

            keyboardShowing = keypadHeight > 300;
            boolean heightChanged = hasHeightChanged(rect);

            // update container's height when keyboard impacts screen layout
            if (!keyboardShowing || heightChanged) {
                lastVisibleHeight = rect.bottom - rect.top;
                // The new visible height is stored first, so the saved ratio is reapplied against
                // the new max height without animation. For example, ratio 0.5 and a new height of
                // 1000 give 500. The container is then resized to the owner's content height.
                if (heightChanged)
                // update container's height
                {
                    setHeightRatio(heightRatio, false);
                    updateContainerHeight();
                }
            }
        }
    };

    private BottomSheetContainer(final Builder builder) {
        Preconditions.checkMainThread();

        params = builder.params;
        // initActivity must run first, because initLayout reads owner and activity.
        initActivity();
        initLayout();
    }

    /**
     * Throws when the Builder was given no activity. The owner's current status bar color is saved
     * only when the activity implements BottomSheetChangeInterface.
     */
    private void initActivity() {
        if (params.ownerActivity == null) {
            throw new IllegalArgumentException("owner activity is null.");
        }
        activity = params.ownerActivity;
        if (activity instanceof BottomSheetChangeInterface) {
            owner = (BottomSheetChangeInterface) activity;
            originalStatusBarColor = owner.getStatusBarColor();
        }
        orientation = activity.getResources().getConfiguration().orientation;
    }

    /**
     * Called from expand() only when the sheet was not already started. It saves the current mode
     * before switching to pan mode with the keyboard hidden, so the hide paths can put it back.
     */
    private void adjustSoftInput() {
        if (!params.adjustSoftInput) {
            return;
        }
        savedSoftInputMode = activity.getWindow().getAttributes().softInputMode;
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Uses the owner's root view, or the activity's content view when there is no owner, and
     * throws if neither is found. A FrameLayout that already carries the immerse container id is
     * reused, so several sheets share one container.
     */
    private void initLayout() {
        ViewGroup rootView;
        if (owner != null) {
            rootView = owner.getOwnerRootView();
        } else {
            rootView = activity.findViewById(R.id.ui_common_base_ui_activity_content);
        }

        if (rootView == null) {
            throw new IllegalArgumentException("not found activity content layout id -> R.id.ui_common_base_ui_activity_content");
        }

        layout = new BottomSheetLayout(activity);
        FrameLayout.LayoutParams layoutParams;
        FrameLayout container = rootView.findViewById(R.id.immerse_frame_layout_container_id);
        if (container == null) {
            container = new FrameLayout(activity);
            container.setId(R.id.immerse_frame_layout_container_id);
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    owner != null ? owner.getContentHeight() : FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.BOTTOM;
            rootView.addView(container, layoutParams);
        } else {
            ViewGroup.LayoutParams lp = container.getLayoutParams();
            int contentHeight = owner != null ? owner.getContentHeight() : 0;
            // An existing container is resized to the owner's current content height. Without an
            // owner it is left as it is.
            if (null != owner && null != lp && lp.height != contentHeight) {
                lp.height = contentHeight;
                container.setLayoutParams(lp);
            }
        }
        containerLayout = container;

        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(layout, 0, layoutParams);

        setContent();

        if (owner != null) {
            // If another sheet is already showing and the immerse container flag is off, this
            // sheet's outside view is hidden.
            if (owner.isShowingBottomSheet() && !BaseGrayUtil.isImmerseContainerTopicEnabled()) {
                layout.setOutsideVisibility(View.GONE);
            }
            // The count is read before this sheet registers itself through addBottomSheet below.
            ViewCompat.setTranslationZ(layout, owner.getShowingBottomSheetCount());
            owner.addBottomSheet(this);
        }

        // mark a unique ID for BottomSheetLayout
        layout.setId(hashCode());
        layout.setCanceledOnTouchOutside(params.canceledOnTouchOutside);

        // initialize callbacks
        setCallbacks();
    }

    /**
     * A nonzero layout id takes precedence over a content view. With neither set, setContentView
     * is not called.
     */
    private void setContent() {
        if (params.contentLayoutId != 0) {
            layout.setContentView(params.contentLayoutId);
        } else if (params.contentView != null) {
            if (params.contentLayoutParams != null) {
                layout.setContentView(params.contentView, params.contentLayoutParams);
            } else {
                layout.setContentView(params.contentView);
            }
        }
    }

    private void setCallbacks() {
        // callback when bottom sheet state changes
        layout.setOutBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (params == null) {
                    return;
                }
                OnScrollTopListener scrollTopListener = params.onScrollTopListener;
                // While the scroll-top listener says it can scroll to the top, any drag is turned
                // back into the expanded state.
                if (scrollTopListener != null && scrollTopListener.canScrollToTop()) {
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        // 当正在有child scroll to top的时候, 把状态强制置成STATE_EXPANDED
                        layout.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }

                // Each arrival at the hidden state notifies the dismiss listener, removes the
                // layout listener and detaches. This holds whether it came from hide(), dismiss(),
                // an outside tap or a drag.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    if (params.onDismissListener != null) {
                        params.onDismissListener.onDismiss(BottomSheetContainer.this);
                    }
                    // If started is still true, hide() did not run, so this branch does the
                    // unregistering and soft input restore itself.
                    if (started) {
                        // hidden by a gesture, without hide() or dismiss()
                        started = false;
                        if (owner != null) {
                            owner.removeBottomSheet(BottomSheetContainer.this);
                        }
                        if (activity != null && params.adjustSoftInput) {
                            activity.getWindow().setSoftInputMode(savedSoftInputMode);
                        }
                    }
                    layout.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
                    detach();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

        // Removed again in hide() or once the sheet is hidden.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * see {@link com.alibaba.android.dingtalkbase.widgets.bottomsheet.BottomSheetInterface#expand()}
     */
    @Override
    public void expand() {
        Preconditions.checkMainThread();

        final boolean wasStarted = started;
        started = true;
        layout.setState(BottomSheetBehavior.STATE_EXPANDED);
        // Each expand sets the owner's status bar to the sheet's dark background color.
        setStatusBarColor(getDefaultStatusBarColor());
        // Runs only on the first expand after a hide, so the saved soft input mode is kept.
        if (!wasStarted) {
            adjustSoftInput();
        }
    }

    /**
     * see {@link com.alibaba.android.dingtalkbase.widgets.bottomsheet.BottomSheetInterface#dismiss()}
     */
    @Override
    public void dismiss() {
        Preconditions.checkMainThread();

        // Unregistering before hide() means detach() no longer counts this sheet when it asks the
        // owner whether any sheet is showing.
        if (owner != null) {
            owner.removeBottomSheet(this);
        }
        hide();
    }

    /**
     * see {@link com.alibaba.android.dingtalkbase.widgets.bottomsheet.BottomSheetInterface#hide()}
     */
    @Override
    public void hide() {
        Preconditions.checkMainThread();

        // Cleared first so that the hidden-state callback skips the cleanup this method already
        // does.
        started = false;
        // Only a full-height sheet touches the status bar here, and only when the owner's color
        // differs from the default dark color.
        if (activity != null && isFullHeight()) {
            if (owner != null && owner.getStatusBarColor() != getDefaultStatusBarColor()) {
                setStatusBarColor(getDefaultStatusBarColor());
            }
        }
        layout.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        // Forced hideable, because BottomSheetBehavior does not enter STATE_HIDDEN while not
        // hideable. This overrides an earlier setHideable(false).
        layout.setHideable(true);
        // The early path runs only when grayEnabled is true. With the flag off, an already-hidden
        // sheet still goes through setState below.
        if (grayEnabled && layout.isHide()) {
            hideKeyboard();
            if (params != null && activity != null && params.adjustSoftInput) {
                activity.getWindow().setSoftInputMode(savedSoftInputMode);
            }
            // already hidden: detach here instead of waiting for the hidden state callback
            detach();
            return;
        }
        // Detach happens later in the hidden-state callback. BottomSheetLayout posts this call if
        // the layout has not been laid out yet.
        layout.setState(BottomSheetBehavior.STATE_HIDDEN);
        hideKeyboard();
        if (params != null && activity != null && params.adjustSoftInput) {
            activity.getWindow().setSoftInputMode(savedSoftInputMode);
        }
    }

    /**
     * Removes the layout from the shared container, then restores the saved status bar color. With
     * the immerse container flag on it restores unconditionally; otherwise it restores only when
     * the owner reports no sheet showing. Finally it drops both activity references.
     */
    private void detach() {
        containerLayout.removeView(layout);
        if (BaseGrayUtil.isImmerseContainerTopicEnabled()) {
            if (null != owner && null != originalStatusBarColor) {
                setStatusBarColor(originalStatusBarColor);
            }
        } else {
            // bottomSheet is not shown -> restore origin status bar color
            if ((null != owner) && !owner.isShowingBottomSheet() && (null != originalStatusBarColor)) {
                setStatusBarColor(originalStatusBarColor);
            }
        }
        activity = null;
        params.ownerActivity = null;
    }

    /**
     * see {@link com.alibaba.android.dingtalkbase.widgets.bottomsheet.BottomSheetInterface#isExpanded()}
     */
    @Override
    public boolean isExpanded() {
        return started;
    }

    /**
     * see {@link com.alibaba.android.dingtalkbase.widgets.bottomsheet.BottomSheetInterface#setHeight(int, boolean)}
     */
    @Override
    public void setHeight(int height, boolean withKeyboard) {
        // Heights above the max are cut down to it, and smaller values pass unchanged. For
        // example, a request of 2400 with a max of 2000 gives 2000.
        height = clampHeight(height);

        // withKeyboard takes the animated path, which hides and may reshow the keyboard; otherwise
        // the height applies at once.
        if (withKeyboard) {
            changeHeight(height);
        } else {
            applyHeight(height);
        }
    }

    /**
     * see {@link com.alibaba.android.dingtalkbase.widgets.bottomsheet.BottomSheetInterface#setHeightRatio(float, boolean)}
     */
    @Override
    public void setHeightRatio(float ratio, boolean withKeyboard) {
        // The product is truncated: 0.5 with a max of 2001 gives 1000.
        setHeight((int) (ratio * getMaxHeight()), withKeyboard);
    }

    /**
     * see {@link com.alibaba.android.dingtalkbase.widgets.bottomsheet.BottomSheetInterface#setOutsideVisible(boolean)}
     */
    @Override
    public void setOutsideVisible(boolean visible) {
        layout.setOutsideVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * see {@link com.alibaba.android.dingtalkbase.widgets.bottomsheet.BottomSheetInterface#getViewHeight()}
     */
    @Override
    public int getViewHeight() {
        return layout.getViewHeight();
    }

    /**
     * see {@link com.alibaba.android.dingtalkbase.widgets.bottomsheet.BottomSheetInterface#isFullHeight()}
     */
    @Override
    public boolean isFullHeight() {
        // Exact equality, so a change in max height after rotation can turn this false until the
        // height is reapplied.
        return getViewHeight() == getMaxHeight();
    }

    /**
     * see {@link com.alibaba.android.dingtalkbase.widgets.bottomsheet.BottomSheetInterface#interceptsBackPressed()}
     */
    @Override
    public boolean interceptsBackPressed() {
        // Back is intercepted only when the flag is set and the sheet is not hidden.
        return params.backInterceptable && (layout != null && !layout.isHide());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (!grayEnabled) {
            return;
        }

        // Acts only on a rotation while the keyboard is open. The keyboard is hidden, then reshown
        // 200 ms later if the container still holds its activity.
        if (keyboardShowing && orientation != newConfig.orientation) {
            hideKeyboard();
            MainLooperHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (activity != null) {
                        showKeyboard();
                    }
                }
            }, 200);
        }
        orientation = newConfig.orientation;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (params != null && params.onDataListener != null) {
            params.onDataListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * apply height to BottomSheetLayout
     */
    private void applyHeight(int height) {
        final int maxHeight = getMaxHeight();
        // For example, a height of 1000 with a max of 2000 records 0.5. A max of 0 records 0.83
        // instead.
        heightRatio = maxHeight > 0 ? height * 1.0f / maxHeight : 0.83f;
        layout.setViewHeight(height);
    }

    /**
     * 1. hide keyboard
     * 2. change bottomSheet's height
     * 3. show keyboard when this operation is triggered by keyboard showing
     */
    private void changeHeight(final int height) {
        Preconditions.checkMainThread();

        // Captured before hiding, because the layout listener may clear keyboardShowing once the
        // keyboard closes. The animation then waits 100 ms and reopens the keyboard at its end.
        final boolean showKeyboardAtLast = keyboardShowing;
        hideKeyboard();
        if (showKeyboardAtLast) {
            MainLooperHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateHeight(height, true);
                }
            }, 100);
        } else {
            animateHeight(height, false);
        }
    }

    /**
     * change bottomSheet's height with animation
     */
    private void animateHeight(final int height, final boolean showKeyboardAfterAnim) {
        int curHeight = layout.getViewHeight();
        // Decides whether listeners are told the sheet is collapsing or expanding when the
        // animation starts.
        final boolean shrinking = curHeight > height;
        final ValueAnimator animator = ObjectAnimator.ofInt(curHeight, height);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int measuredHeight = (int) animation.getAnimatedValue();
                // Every frame goes through applyHeight, so heightRatio follows the animated
                // height.
                applyHeight(measuredHeight);
                if (null != params && null != params.onHeightChangeListener) {
                    params.onHeightChangeListener.onHeightAnimating(BottomSheetContainer.this, measuredHeight, animation.getAnimatedFraction());
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (null != params && null != params.onHeightChangeListener) {
                    params.onHeightChangeListener.onAnimationStateChanged(BottomSheetContainer.this, shrinking ? STATE_COLLAPSING : STATE_EXPANDING);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (showKeyboardAfterAnim) {
                    showKeyboard();
                }
                if (null != params && null != params.onHeightChangeListener) {
                    params.onHeightChangeListener.onAnimationStateChanged(BottomSheetContainer.this, STATE_IDLE);
                }
            }
        });
        animator.setDuration(200);
        animator.start();
    }

    /**
     * Returns true only when grayEnabled is set, the keyboard is closed, a height was recorded
     * before, and the current visible height differs from it. For example, a recorded 2000 and a
     * current 1000 return true.
     */
    private boolean hasHeightChanged(Rect rect) {
        if (!grayEnabled) {
            return false;
        }

        if (keyboardShowing) {
            return false;
        }

        int curHeight = rect.bottom - rect.top;
        // 软键盘不是第一次显示时，和原来记录的lastVisibleHeight不一致，说明发生了旋转
        return lastVisibleHeight > 0 && lastVisibleHeight != curHeight;
    }

    /**
     * Does nothing without an owner, since the height comes from owner.getContentHeight().
     */
    private void updateContainerHeight() {
        if (containerLayout == null || owner == null) {
            return;
        }
        ViewGroup.LayoutParams lp = containerLayout.getLayoutParams();
        lp.height = owner.getContentHeight();
        containerLayout.setLayoutParams(lp);
    }

    /**
     * Needs a non-null activity with a focused view, and requests the keyboard with SHOW_FORCED.
     */
    private void showKeyboard() {
        Activity activity = this.activity;
        if (null == activity.getCurrentFocus()) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(activity.getCurrentFocus(), InputMethodManager.SHOW_FORCED);
        }
    }

    private void hideKeyboard() {
        // Skips the call unless the layout listener last saw the keyboard open.
        if (!keyboardShowing) {
            return;
        }

        Activity activity = this.activity;
        if (activity != null && activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    /**
     * set hideable.
     */
    @Override
    public void setHideable(boolean hideable) {
        Preconditions.checkMainThread();
        layout.setHideable(hideable);
    }

    private void setStatusBarColor(int color) {
        if (null != owner) {
            owner.setStatusBarColor(color);
        }
    }

    /**
     * Resolved through the current activity reference and used whenever the status bar is set in
     * expand() and hide().
     */
    protected int getDefaultStatusBarColor() {
        return ContextCompat.getColor(activity, R.color.bottom_sheet_floating_window_bg_dark);
    }

    /**
     * clamp height to the maxHeight of BottomSheet
     */
    private int clampHeight(int height) {
        return Math.min(height, getMaxHeight());
    }

    private int getMaxHeight() {
        // Uses the screen height until the layout listener has recorded a visible height.
        return lastVisibleHeight <= 0 ? AndTools.getScreenHeight(activity) : lastVisibleHeight;
    }

    /**
     * Collects options into a new Params. build() must run on the main thread, and it throws when
     * the activity is null or no content root is found.
     */
    public static final class Builder {
        private final Params params;

        public Builder(Activity activity) {
            params = new Params();
            params.ownerActivity = activity;
        }

        public Builder setAdjustSoftInput(boolean adjustSoftInput) {
            params.adjustSoftInput = adjustSoftInput;
            return this;
        }

        public Builder setContentLayoutId(int id) {
            params.contentLayoutId = id;
            return this;
        }

        /**
         * Ignored when a nonzero content layout id is also set.
         */
        public Builder setContent(View view, ViewGroup.LayoutParams layoutParams) {
            params.contentView = view;
            params.contentLayoutParams = layoutParams;
            return this;
        }

        public Builder setOnScrollTopListener(OnScrollTopListener onScrollTopListener) {
            params.onScrollTopListener = onScrollTopListener;
            return this;
        }

        public Builder setOnDataListener(OnDataListener onDataListener) {
            params.onDataListener = onDataListener;
            return this;
        }

        public Builder setOnShowListener(OnShowListener onShowListener) {
            params.onShowListener = onShowListener;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener onDismissListener) {
            params.onDismissListener = onDismissListener;
            return this;
        }

        public Builder setOnHeightChangeListener(OnHeightChangeListener onHeightChangeListener) {
            params.onHeightChangeListener = onHeightChangeListener;
            return this;
        }

        public Builder setBackInterceptable(boolean backInterceptable) {
            this.params.backInterceptable = backInterceptable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            params.canceledOnTouchOutside = cancel;
            return this;
        }

        public BottomSheetContainer build() {
            return new BottomSheetContainer(this);
        }
    }
}
