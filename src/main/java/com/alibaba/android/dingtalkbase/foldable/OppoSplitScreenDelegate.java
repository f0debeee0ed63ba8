/*
 * Drives a split-screen toggle button for one activity through the multi-window SDK. The
 * constructor registers an observer when the device supports it. Each allowance the observer
 * receives is stored and, on the main looper, updates the bound view's visibility and reports the
 * state. A click or performSwitch turns the stored allowance into a full-screen request, a
 * landscape orientation request or a self-split request, then reports the resulting state; unbind
 * drops the observer.
 */
package com.alibaba.android.dingtalkbase.foldable;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.BaseGrayUtil;
import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.itgsa.opensdk.wm.ActivityMultiWindowAllowance;
import com.itgsa.opensdk.wm.ActivityMultiWindowAllowanceObserver;
import com.itgsa.opensdk.wm.MultiWindowTrigger;
import com.itgsa.opensdk.wm.SplitScreenParams;

public class OppoSplitScreenDelegate {

    private static final String TAG = "fold";

    public static final int SCREEN_WIDTH_THRESHOLD_DP = 600;

    private Activity activity;
    private ISplitScreenCallback callback;
    private View hostView;

    /**
     * Null when the device is unsupported or setup threw; every switching path then does nothing
     * and the button stays hidden.
     */
    private MultiWindowTrigger trigger;

    private ActivityMultiWindowAllowanceObserver observer;

    /**
     * Latest permissions from the observer; null until the first callback, and while null the
     * button is hidden and the state is hidden.
     */
    private ActivityMultiWindowAllowance allowance;

    /**
     * Set on the first click that reaches the switching logic; unless the infinite-switch gray
     * flag is on, from then on the button is hidden and every later click is a no-op.
     */
    private boolean hasSwitched = false;

    /**
     * When set, this replaces the activity's own configuration in the screen width check.
     */
    private Configuration configuration;


    public OppoSplitScreenDelegate(Activity activity, ISplitScreenCallback callback) {
        this.activity = activity;
        this.callback = callback;
        initTrigger();
    }

    private void initTrigger() {
        try {
            this.trigger = new MultiWindowTrigger();
            createObserver();
            if (this.trigger.isDeviceSupport(activity)) {
                this.trigger.registerActivityMultiWindowAllowanceObserver(activity, observer);
            } else {
                this.trigger = null;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            this.trigger = null;
        }
    }


    public void bindView(View hostView) {
        this.hostView = hostView;
        // Visibility here depends only on the trigger; the allowance-based rule is applied later
        // by refreshVisibility when the observer fires.
        updateButtonVisibility();
        if (callback != null) {
            // Reports right away, because an allowance may already have arrived before the view
            // was bound.
            callback.onStateChanged(getCurrentState());
        }
    }


    public void updateButtonVisibility() {
        if (this.hostView == null) {
            return;
        }
        this.hostView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String currentState = computeClickState();
                if (callback != null) {
                    callback.onStateChanged(currentState);
                }
            }
        });
        if (trigger != null) {
            this.hostView.setVisibility(View.VISIBLE);
        } else {
            this.hostView.setVisibility(View.GONE);
        }
    }


    public void unbind() {
        if (trigger != null) {
            // The observer was registered only when the trigger was non-null, so otherwise there
            // is nothing to unregister.
            trigger.unregisterActivityMultiWindowAllowanceObserver(activity, observer);
        }
    }


    /**
     * Performs the switch and returns the state to report. With infinite switching off, any switch
     * returns hidden so the button goes away; with it on, a full-screen switch returns fullscreen
     * and a self-split returns minimize. When the width check passes but full screen is not
     * allowed, the activity is forced to landscape instead.
     */
    private String computeClickState() {
        String ret = FoldableConstants.STATE_HIDDEN;
        if (AndTools.isActivityValid(activity) && allowance != null) {
            if (trigger == null) {
                return ret;
            }

            if (hasSwitched && !BaseGrayUtil.isOppoSplitInfiniteSwitchEnabled()) {
                return ret;
            }
            // Set before the branches below, so a click that requests nothing, for example when
            // only allowSwitchToSplitScreen is true, still uses up the one allowed switch.
            hasSwitched = true;
            if (canSwitchToFullScreen()) {
                if (allowance.allowSwitchToFullScreen) {
                    trigger.requestSwitchToFullScreen(activity);
                } else {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                ret = BaseGrayUtil.isOppoSplitInfiniteSwitchEnabled() ? FoldableConstants.STATE_FULLSCREEN : FoldableConstants.STATE_HIDDEN;
            } else if (allowance.allowSelfSplitToSplitScreen) {
                SplitScreenParams.Builder builder = new SplitScreenParams.Builder();
                builder.setSelfSplit().setLaunchPosition(1);
                trigger.requestSwitchToSplitScreen(activity, builder.build());
                ret = BaseGrayUtil.isOppoSplitInfiniteSwitchEnabled() ? FoldableConstants.STATE_MINIMIZE : FoldableConstants.STATE_HIDDEN;
            } else if (allowance.allowSwitchToSplitScreen) {
                TraceUtils.logTraceErrorLegacy(TAG, "switchToFullScreen case mAllowance.allowSwitchToSplitScreen == true");
            }
        }
        return ret;
    }


    private void createObserver() {
        if (observer != null) {
            return;
        }
        observer = new ActivityMultiWindowAllowanceObserver() {
            @Override
            public void onMultiWindowAllowanceChanged(ActivityMultiWindowAllowance allowance) {
                OppoSplitScreenDelegate.this.allowance = allowance;
                if (OppoSplitScreenDelegate.this.allowance != null) {
                    TraceUtils.logTraceError(TAG, "", "onMultiWindowAllowanceChanged "
                            + "allowSelfSplitToSplitScreen " + OppoSplitScreenDelegate.this.allowance.allowSelfSplitToSplitScreen
                            + ", allowSwitchToSplitScreen " + OppoSplitScreenDelegate.this.allowance.allowSwitchToSplitScreen
                            + ", allowSwitchToFullScreen " + OppoSplitScreenDelegate.this.allowance.allowSwitchToFullScreen);
                } else {
                    TraceUtils.logTraceErrorLegacy(TAG, "onMultiWindowAllowanceChanged allowance == null");
                }
                // View and callback work is posted to the main looper instead of running inside
                // the observer call.
                MainLooperHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        refreshVisibility();
                        if (callback != null) {
                            callback.onStateChanged(getCurrentState());
                        }
                    }
                });
            }
        };
    }

    /**
     * Unlike updateButtonVisibility, this shows the button only while the allowance permits
     * self-split or full screen and the one-switch limit is not used up.
     */
    private void refreshVisibility() {
        if (this.hostView == null) {
            return;
        }
        if (allowance == null) {
            this.hostView.setVisibility(View.GONE);
        } else if (hasSwitched && !BaseGrayUtil.isOppoSplitInfiniteSwitchEnabled()) {
            this.hostView.setVisibility(View.GONE);
        } else if (allowance.allowSelfSplitToSplitScreen || allowance.allowSwitchToFullScreen) {
            this.hostView.setVisibility(View.VISIBLE);
        } else {
            this.hostView.setVisibility(View.GONE);
        }
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    /**
     * Before a switch, the full-screen-capable case reports minimize and the self-split case
     * reports fullscreen; computeClickState returns the opposite strings once that switch is made.
     */
    public String getCurrentState() {
        if (allowance == null) {
            return FoldableConstants.STATE_HIDDEN;
        }
        if (hasSwitched && !BaseGrayUtil.isOppoSplitInfiniteSwitchEnabled()) {
            return FoldableConstants.STATE_HIDDEN;
        }
        if (canSwitchToFullScreen()) {
            return FoldableConstants.STATE_MINIMIZE;
        }
        if (allowance.allowSelfSplitToSplitScreen) {
            return FoldableConstants.STATE_FULLSCREEN;
        }
        return FoldableConstants.STATE_HIDDEN;
    }


    /**
     * Runs the same switch as a click on the bound view, for callers without a view, and also
     * returns the state.
     */
    public String performSwitch() {
        String s = computeClickState();
        if (callback != null) {
            callback.onStateChanged(s);
        }
        return s;
    }

    public void notifyState() {
        if (callback != null) {
            callback.onStateChanged(getCurrentState());
        }
    }


    /**
     * True when full screen is allowed, or when only self-split is allowed and the width is under
     * 600 dp. Example: at 480 dp with self-split true and full screen false it returns true, so a
     * click sets landscape; at 800 dp the same flags give false and a click self-splits. If
     * reading the configuration throws, the full-screen flag alone decides.
     */
    private boolean canSwitchToFullScreen() {
        if (allowance == null) {
            return false;
        }
        if (!allowance.allowSelfSplitToSplitScreen && !allowance.allowSwitchToFullScreen) {
            return false;
        }
        try {
            Configuration configuration = null;
            if (this.configuration != null) {
                configuration = this.configuration;
            } else {
                configuration = activity.getResources().getConfiguration();
            }
            if ((configuration != null) && (configuration.screenWidthDp < SCREEN_WIDTH_THRESHOLD_DP) && !allowance.allowSwitchToFullScreen) {
                TraceUtils.logTraceErrorLegacy(TAG, "canSwitchToFullScreen true: configuration < " + SCREEN_WIDTH_THRESHOLD_DP);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            TraceUtils.logTraceErrorLegacy(TAG, "canSwitchToFullScreen error " + e.toString());
        }
        return allowance.allowSwitchToFullScreen;
    }
}
