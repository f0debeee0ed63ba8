/*
 * A FrameLayout that inflates a coordinator holding a touch-outside view and a bottom sheet frame
 * managed by a Material BottomSheetBehavior. setContentView replaces the sheet's children, makes
 * the behavior hideable and hidden, and wires an outside click that hides the sheet when allowed.
 * State changes pass through an internal callback, which hides the outside view on STATE_HIDDEN
 * and then forwards to the callback from setOutBottomSheetCallback. setState calls are posted
 * until the first layout has run. The sheet's height is stored both as its layout height and as
 * the behavior's peek height.
 */
package com.alibaba.android.dingtalkbase.widgets.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.alibaba.android.dingtalkbase.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class BottomSheetLayout extends FrameLayout {

    /**
     * outside view, clicking it hides the bottom sheet
     */
    private View outsideView;

    /**
     * bottomSheet view that need interactions
     */
    private FrameLayout bottomSheetView;

    /**
     * bottomSheet behavior that manage the showing state
     */
    private BottomSheetBehavior<FrameLayout> behavior;

    /**
     * Set by the first onLayout and never cleared; setState posts its call until then.
     */
    private boolean attached = false;

    /**
     * Checked on each outside tap; true by default.
     */
    private boolean canceledOnTouchOutside = true;

    public BottomSheetLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    public BottomSheetLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomSheetLayout(@NonNull Context context) {
        this(context, null);
    }

    private void inflateLayout() {
        inflate(getContext(), R.layout.layout_bottom_sheet, this);
    }

    /**
     * set bottomSheet content view by layout id
     *
     * @param layoutResId layout id
     */
    public void setContentView(int layoutResId) {
        setContent(layoutResId, null, null);
    }

    /**
     * set bottomSheet content view by view;
     *
     * @param view view
     */
    public void setContentView(View view) {
        setContent(0, view, null);
    }

    /**
     * set bottomSheet content view by view
     *
     * @param view              view
     * @param layoutParams view's layout params
     */
    public void setContentView(@NonNull View view, @Nullable ViewGroup.LayoutParams layoutParams) {
        setContent(0, view, layoutParams);
    }

    /**
     * set bottomSheet content view, it may be by layoutId or view
     */
    private void setContent(int layoutResId, @Nullable View view, @Nullable ViewGroup.LayoutParams layoutParams) {
        // The behavior is obtained here, so a content view must be set before setViewHeight,
        // setState, setHideable, getViewHeight or isHide are used.
        CoordinatorLayout coordinatorLayout = findViewById(R.id.coordinator);
        // The layout id is inflated with the coordinator's layout params but not attached. A view
        // passed in wins over the id.
        if (layoutResId != 0 && view == null) {
            view = LayoutInflater.from(getContext()).inflate(layoutResId, coordinatorLayout, false);
        }

        bottomSheetView = coordinatorLayout.findViewById(R.id.design_bottom_sheet);
        behavior = BottomSheetBehavior.from(bottomSheetView);

        // Reinstalled on every content change so that state changes always reach the internal
        // callback.
        behavior.setBottomSheetCallback(internalCallback);
        behavior.setHideable(true);
        bottomSheetView.removeAllViews();
        if (layoutParams == null) {
            bottomSheetView.addView(view);
        } else {
            bottomSheetView.addView(view, layoutParams);
        }
        outsideView = coordinatorLayout.findViewById(R.id.touch_outside);
        outsideView.setFitsSystemWindows(true);
        // Each content change starts the sheet hidden with the outside view visible.
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        outsideView.setVisibility(VISIBLE);
        outsideView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canceledOnTouchOutside) {
                    // An outside tap forces the behavior hideable before hiding, even after
                    // setHideable(false).
                    if (!behavior.isHideable()) {
                        setHideable(true);
                    }
                    setState(BottomSheetBehavior.STATE_HIDDEN);
                }
            }
        });
        bottomSheetView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes every touch that reaches the sheet frame itself, so it is not passed on
                // to the views beneath the sheet.
                return true;
            }
        });
    }

    private BottomSheetBehavior.BottomSheetCallback outBottomSheetCallback = null;

    public void setOutBottomSheetCallback(BottomSheetBehavior.BottomSheetCallback callback) {
        outBottomSheetCallback = callback;
    }

    /**
     * internal BottomSheetBehavior Callback
     */
    private final BottomSheetBehavior.BottomSheetCallback internalCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                // The outside view is hidden before the outer callback runs, so it is already gone
                // when the container detaches.
                outsideView.setVisibility(GONE);
            }
            if (outBottomSheetCallback != null) {
                outBottomSheetCallback.onStateChanged(bottomSheet, newState);
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            if (outBottomSheetCallback != null) {
                outBottomSheetCallback.onSlide(bottomSheet, slideOffset);
            }
        }
    };

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    /**
     * set bottomSheet view's height
     */
    public void setViewHeight(int height) {
        ViewGroup.LayoutParams params = bottomSheetView.getLayoutParams();
        params.height = height;
        bottomSheetView.setLayoutParams(params);
        // getViewHeight reads the height back from the peek height rather than from the layout
        // params.
        behavior.setPeekHeight(height);
    }

    /**
     * get bottomSheet view's height
     */
    public int getViewHeight() {
        return behavior.getPeekHeight();
    }

    public void setHideable(boolean hideable) {
        behavior.setHideable(hideable);
    }

    /**
     * set bottomSheet's state
     *
     * @see com.google.android.material.bottomsheet.BottomSheetBehavior#setState
     */
    public void setState(final int state) {
        // Before the first layout the call is posted to the view's message queue instead of being
        // applied at once.
        if (attached) {
            behavior.setState(state);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    behavior.setState(state);
                }
            });
        }
    }

    public boolean isHide() {
        return BottomSheetBehavior.STATE_HIDDEN == behavior.getState();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        attached = true;
    }

    public void setOutsideVisibility(int visibility) {
        if (outsideView != null) {
            outsideView.setVisibility(visibility);
        }
    }
}
