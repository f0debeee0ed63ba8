/*
 * Owns the single overlay window: it adds an object's display view to the WindowManager with a
 * slide-down animation and removes it after a slide-up animation. show first hides whatever is
 * current. Then, in a posted step, it either retries show, if another object was added in between,
 * or adds the new view. hideWithAnimation and removeFromWindow form a chain: the hide animation's
 * end or cancel triggers a posted removal, which clears currentObject and then runs the optional
 * callback. A failed addView or removeView sets the preference flag that
 * FloatWindowManager.canShowFloatWindow reads.
 */
package com.alibaba.android.dingtalkbase.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.AlarmUtil;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;

@Deprecated
class FloatWindowShowManager {

    interface HideCallback {
        void onHidden();
    }

    private volatile static FloatWindowShowManager instance;
    /**
     * Upward offset in dp, used as the start of the show animation and the end of the hide
     * animation; the constructor converts it to pixels once.
     */
    private static final int HIDDEN_TRANSLATION_DP = -350;
    private static final int ANIMATION_DURATION_MS = 300;

    private Context context;

    private WindowManager windowManager;
    /**
     * One LayoutParams instance is reused for every add; only its window type is reset on each
     * add.
     */
    private WindowManager.LayoutParams layoutParams;

    /**
     * Object whose view is in the window; set only after addView succeeds and cleared in
     * removeFromWindow.
     */
    private FloatWindowShowObject currentObject;
    private static final String TAG = FloatWindowShowManager.class.getSimpleName();
    private final float hiddenTranslationY;
    private final float shownTranslationY = 0;

    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;

    private FloatWindowShowManager() {
        context = DingtalkBase.getInstance().getApplication();
        hiddenTranslationY = AndTools.dp2px(context, HIDDEN_TRANSLATION_DP);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        initLayoutParams();
        initAnimators();
    }

    public static FloatWindowShowManager getInstance() {
        if (instance == null) {
            synchronized (FloatWindowShowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowShowManager();
                }
            }
        }
        return instance;
    }

    void show(final FloatWindowShowObject object) {
        if (object == null || object.getDisplayView() == null) {
            return;
        }
        hideWithAnimation(new HideCallback() {
            @Override
            public void onHidden() {
                MainLooperHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // Another object may have been added between the removal and this posted
                        // step; in that case the whole hide-then-add sequence runs again for the
                        // new object.
                        if (currentObject != null) {
                            show(object);
                        } else {
                            addViewToWindow(object);
                        }
                    }
                });
            }
        });
    }

    void hide() {
        // Hides with no follow-up; does nothing when nothing is shown.
        hideWithAnimation(null);
    }

    private void addViewToWindow(FloatWindowShowObject object) {
        if (object == null || object.getDisplayView() == null) {
            return;
        }

        // Stops running animations and drops the hide listener, so an earlier hide cannot remove
        // the view being added.
        cancelAnimators();
        // Window type is chosen on each add from the API level and ROM checks in FloatWindowUtil.
        layoutParams.type = FloatWindowUtil.getWindowType();

        try {
            TraceUtils.logTraceError("dingtalkbase", TAG, StringUtils.getAppendString(new String[]{"[FloatWindowShowManager] addView:", String.valueOf(object), String.valueOf(object.getDisplayView())}));
            windowManager.addView(object.getDisplayView(), layoutParams);
            currentObject = object;
            if (object.getDelegate() != null) {
                object.getDelegate().onShow();
            }
            // without a custom view, the base view is refreshed with the async object
            if (object.getView() == null) {
                object.getBaseView().refreshViews(currentObject.getAsyncObject());
            }
            // Starts at the hidden offset and animates to 0 over 300 ms, sliding the view down
            // into place.
            currentObject.getDisplayView().setTranslationY(hiddenTranslationY);
            showAnimator.setTarget(object.getDisplayView());
            showAnimator.start();
        } catch (Exception e) {
            TraceUtils.logTraceError("dingtalkbase", TAG, StringUtils.getAppendString(new String[]{"[FloatWindowShowManager] addView failed:", e.getMessage()}));
            AlarmUtil.recordBaseAlarmDefault("[FloatWindow] show error");
            // Persisted so canShowFloatWindow returns false from then on.
            PreferenceUtils.putBoolean(DingtalkBase.getInstance().getApplication(), "pref_key_has_float_window_failed", true);

            if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                // Only debug running mode rethrows; otherwise the failure is logged, recorded and
                // swallowed.
                throw e;
            }
        }
    }

    private void hideWithAnimation(final HideCallback callback) {
        // With nothing to hide, the callback runs synchronously, so show goes straight to its
        // posted add step.
        if (currentObject == null || currentObject.getDisplayView() == null) {
            if (callback != null) {
                callback.onHidden();
            }
            return;
        }

        TraceUtils.logTraceError("dingtalkbase", TAG, "hideFloatWindowShowing");

        // cancelAnimators removes earlier listeners before cancelling, so cutting short a hide in
        // progress does not trigger that hide's removal or callback.
        cancelAnimators();
        hideAnimator.setTarget(currentObject.getDisplayView());
        // Starts from the current translation, so a view still sliding in is hidden from where it
        // is.
        hideAnimator.setFloatValues(currentObject.getDisplayView().getTranslationY(), hiddenTranslationY);
        // Both end and cancel lead to removal, so the view is taken out even when the animation is
        // cut short.
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                removeFromWindow(callback);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                removeFromWindow(callback);
            }
        });
        hideAnimator.start();
    }

    private void removeFromWindow(final HideCallback hideCallback) {
        TraceUtils.logTraceError("dingtalkbase", TAG, "hideFloatWindowShowing realHide");
        // Posted, so the removal runs after the animator callback returns.
        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (currentObject != null) {
                    try {
                        TraceUtils.logTraceError("dingtalkbase", TAG, "hideFloatWindowShowing removeView");
                        windowManager.removeView(currentObject.getDisplayView());
                        if (currentObject.getDelegate() != null) {
                            currentObject.getDelegate().onHide();
                        }
                    } catch (Exception e) {
                        TraceUtils.logTraceError("dingtalkbase", TAG, StringUtils.getAppendString(new String[]{"[FloatWindowShowManager] removeView failed:", e.getMessage()}));
                        AlarmUtil.recordBaseAlarmDefault("[FloatWindow] hide error");
                        PreferenceUtils.putBoolean(DingtalkBase.getInstance().getApplication(), "pref_key_has_float_window_failed", true);

                        // Rethrows in every running mode, which skips the clearing of
                        // currentObject and the callback below.
                        throw e;
                    }
                }
                currentObject = null;
                if (hideCallback != null) {
                    hideCallback.onHidden();
                }
            }
        });
    }

    private void initLayoutParams() {
        layoutParams = new WindowManager.LayoutParams();
        // Translucent, full-width window sized to its content and placed at the top.
        // FLAG_NOT_FOCUSABLE leaves key input to the window beneath, and FLAG_LAYOUT_NO_LIMITS
        // lets the view extend past the screen edge while it slides.
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    }

    private void initAnimators() {
        // Both animators start with no target; each show or hide sets the display view as target,
        // and hide also rewrites its start value.
        showAnimator = ObjectAnimator.ofFloat(null, "translationY", hiddenTranslationY, shownTranslationY).setDuration(ANIMATION_DURATION_MS);
        hideAnimator = ObjectAnimator.ofFloat(null, "translationY", shownTranslationY, hiddenTranslationY).setDuration(ANIMATION_DURATION_MS);
    }

    private void cancelAnimators() {
        hideAnimator.removeAllListeners();
        showAnimator.cancel();
        hideAnimator.cancel();
    }
}
