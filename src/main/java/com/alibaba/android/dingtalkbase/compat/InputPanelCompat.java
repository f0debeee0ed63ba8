/*
 * Shows or hides a spacer view beneath the input panel, based on the global navigation-bar hide
 * setting, a feature switch and the panel's input mode. registerNavBarObserver watches that
 * setting on the main thread and updates the anchor view whenever the setting changes.
 * unregisterNavBarObserver releases the observer, and only after that can a new one be registered.
 * animatePanelVisibility repeats the same checks, then animates the view's layout height between
 * one pixel and a dimension resource. compatNeeded is shared state: once either path finds the
 * setting missing, later animation calls hide the view without reading the setting again.
 */
package com.alibaba.android.dingtalkbase.compat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.interfaces.FeatureInterface;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;

/**
 * 根据系统导航栏隐藏设置，显示/隐藏输入面板下方的兼容View
 */
public class InputPanelCompat {
    private static final String logTag = "dingtalkbase";
    // 导航栏隐藏设置项
    private static final String hideBarSettingKey = "navigationbar_hide_bar_enabled";
    /**
     * The bar counts as hidden only when the setting equals 1; any other stored value, such as 0,
     * leads to the spacer being hidden.
     */
    private static final int enabledSettingValue = 1;
    // 导航栏是否隐藏监听器
    private ContentObserver settingsObserver;
    // 系统中不存在导航栏隐藏设置项时不需要兼容
    private boolean compatNeeded = true;

    /**
     * 注册导航栏隐藏设置的监听，设置变化时更新锚点View的可见性
     */
    public void registerNavBarObserver(InputPanelView panelView, View anchorView) {
        // Settings.Global exists only from API 17 (JELLY_BEAN_MR1), so older devices never get an
        // observer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return;
        }
        // Registers at most once per instance: a non-null observer blocks re-registration until
        // unregisterNavBarObserver clears it. A null anchor or context skips registration
        // silently.
        if (anchorView != null && anchorView.getContext() != null && settingsObserver == null) {
            final Context context = anchorView.getContext();
            // A Handler on the main looper makes onChange run on the UI thread, so it can change
            // the view's visibility directly.
            settingsObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    // Only support for Android 4.2 above
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        return;
                    }
                    try {
                        // Setting off always hides the anchor. Setting on shows it only in voice
                        // mode and otherwise leaves visibility as it was, so value 1 in text mode
                        // changes nothing.
                        if (!(Settings.Global.getInt(context.getContentResolver(), hideBarSettingKey)
                                == enabledSettingValue)) {
                            anchorView.setVisibility(View.GONE);
                        } else if (panelView != null && panelView.isVoiceMode()) {
                            anchorView.setVisibility(View.VISIBLE);
                        }
                    } catch (Settings.SettingNotFoundException e) {
                        // 不需要兼容
                        compatNeeded = false;
                        TraceUtils.logTraceError(logTag, null, "Do not need compat InputPanel");
                    }
                }
            };
            // Passing true below also delivers changes for URIs nested under this setting's URI.
            final Uri uri = Settings.Global.getUriFor(hideBarSettingKey);
            try {
                // A registration failure is only logged. settingsObserver stays assigned, so later
                // register calls return without trying again.
                context.getContentResolver().registerContentObserver(uri, true, settingsObserver);
            } catch (Exception e) {
                TraceUtils.logTraceError(logTag, null, "InputPanelCompat, register error=" + e.getMessage());
            }
        }
    }

    public void unregisterNavBarObserver(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return;
        }
        // 解绑导航栏是否隐藏监听器
        if (settingsObserver != null) {
            try {
                context.getContentResolver().unregisterContentObserver(settingsObserver);
            } catch (Exception e) {
                TraceUtils.logTraceError(logTag, null, "InputPanelCompat, unregister error=" + e.getMessage());
            }
            // Cleared even when unregistering threw, so the next registerNavBarObserver call
            // builds a fresh observer.
            settingsObserver = null;
        }
    }

    /**
     * 动画显示/隐藏兼容View
     */
    public void animatePanelVisibility(final View view, final boolean show) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return;
        }
        if (view == null || view.getContext() == null) {
            return;
        }

        // Skips the settings lookup once an earlier read has found the setting absent.
        if (!compatNeeded) {
            // 不需要兼容时直接隐藏兼容View
            view.setVisibility(View.GONE);
            return;
        }

        // 功能开关关闭时隐藏兼容View
        try {
            // Only an explicit false from the feature interface hides the view. A null interface
            // or a thrown exception falls through to the setting check.
            FeatureInterface fi = DingtalkBase.getInstance().getFeature();
            if (fi != null && !fi.isInputPanelCompatEnabled()) {
                view.setVisibility(View.GONE);
                return;
            }
        } catch (Exception e) {
            TraceUtils.logTraceError(logTag, null, StringUtils.concat(new String[]{"failed to get key isInputPanelCompatEnabled, error=", e.getMessage()}));
        }

        final Context context = view.getContext();
        try {
            // A setting that exists but is not 1 means the bar is showing, so the spacer is hidden
            // at once, without animation.
            if (Settings.Global.getInt(context.getContentResolver(), hideBarSettingKey)
                    != enabledSettingValue) {
                // 导航栏未隐藏时隐藏兼容View
                view.setVisibility(View.GONE);
                return;
            }
        } catch (Settings.SettingNotFoundException e) {
            // Do not need compat
            compatNeeded = false;
            TraceUtils.logTraceError(logTag, null, "Do not need compat InputPanel");
        } catch (Exception e) {
            TraceUtils.logTraceError(logTag, null, StringUtils.concat(new String[]{"failed to get key navigationbar_hide_bar_enabled value, error=", e.getMessage()}));
        }

        // Checked again because the lookup above may have just cleared compatNeeded. Any other
        // exception leaves it true and goes on to animate.
        if (!compatNeeded) {
            // 如果检测到不需要兼容，直接隐藏兼容View
            view.setVisibility(View.GONE);
            return;
        }

        ValueAnimator animator = null;
        // Animates only on a real change. Show grows from 1 px to the increased-height dimension
        // unless the view is already VISIBLE. Hide shrinks from the current height to 1 px unless
        // the view is already GONE. An INVISIBLE view passes both tests.
        if (show && view.getVisibility() != View.VISIBLE) {
            animator = ValueAnimator.ofInt(1,
                    context.getResources().getDimensionPixelSize(R.dimen.input_panel_view_increased_height));
        } else if (!show && view.getVisibility() != View.GONE) {
            animator = ValueAnimator.ofInt(view.getHeight(), 1);
        }

        // Null means the view is already in the requested state, for example show=true on a
        // VISIBLE view.
        if (animator == null) {
            return;
        }

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // Changing the params field alone does not relayout the view, so requestLayout is
                // called on every frame.
                view.getLayoutParams().height = (int) animator.getAnimatedValue();
                view.requestLayout();
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // When showing, the view becomes VISIBLE at the start so the growing height is
                // drawn. When hiding, GONE is set only at the end, so the shrink stays visible
                // until it finishes.
                if (show) {
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!show) {
                    view.setVisibility(View.GONE);
                }
            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // From start() to the end takes about 300 ms: a 150 ms delay plus a 150 ms run.
        animator.setDuration(150);
        // 延迟开始动画
        animator.setStartDelay(150);
        animator.start();
    }
}
