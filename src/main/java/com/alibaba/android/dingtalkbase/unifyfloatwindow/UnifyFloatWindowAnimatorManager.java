/*
 * Drives the float window's animations: hiding, resetting translation, and moving between levels.
 * Each method reads geometry from a DDUnifyFloatWindowShowObject and builds ObjectAnimators for
 * scale and translationY on the content view. It also builds ValueAnimators that rewrite the
 * window's LayoutParams.y and push it through WindowManager.updateViewLayout, then plays them
 * together in an AnimatorSet for ANIMATION_DURATION with a shared interpolator. Every window move
 * goes through updateWindowPosition, which writes a Y value back into the show object or reports
 * to the monitor when the view is detached or rejected. Hiding ends with
 * IUnifyFloatWindowCallback.onWindowHidden.
 */
package com.alibaba.android.dingtalkbase.unifyfloatwindow;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.inspector.WindowInspector;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.BaseGrayUtil;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.doraemon.utils.CommonUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class UnifyFloatWindowAnimatorManager {
    private final String TAG = "UnifyFloatWindowAnimatorManager";
    /**
     * Animation kinds chosen by DDUnifyFloatWindowShowObject.setLevel; NONE means no level change
     * has happened yet.
     */
    public static final int ANIMATOR_TYPE_NONE = -1;
    public static final int ANIMATOR_TYPE_DEMOTE = 0;
    public static final int ANIMATOR_TYPE_PROMOTE = 1;
    public static final int ANIMATOR_TYPE_INIT = 2;
    public static final int ANIMATOR_TYPE_LARGE = 3;

    /**
     * Every animator and set built here runs for this many milliseconds.
     */
    public static final long ANIMATION_DURATION = 300L;
    /**
     * One cubic Bezier ease curve, shared by every animator and set here.
     */
    private Interpolator interpolator =  PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1.0f);
    private final float smallOffset = 3f;
    /**
     * levelOffset is added to the window's target Y at the smaller levels. largeLevelOffset is
     * taken from the screenHeight value to get the scaleX target.
     */
    private final float levelOffset = AndTools.dp2px(ContextUtils.getContext(), 8.0f);
    private final float largeLevelOffset = AndTools.dp2px(ContextUtils.getContext(), 16.0f);
    private final float screenHeight = AndTools.getScreenWidth(ContextUtils.getContext());
    /**
     * Raw threshold, not converted from dp: a heightDiff that is at most 8 below zero is handled
     * like no shrink.
     */
    private final float defaultOffset = 8f;
    private WindowManager windowManager;
    private UnifyFloatWindowMonitorUtil monitor;
    private IUnifyFloatWindowCallback callback;
    private float density = 3.0f;
    /**
     * Takes density from the display metrics of the context from ContextUtils when those exist,
     * otherwise keeps 3.0.
     */
    public UnifyFloatWindowAnimatorManager(WindowManager windowManager, UnifyFloatWindowMonitorUtil monitorUtil, IUnifyFloatWindowCallback callback) {
        super();
        if (ContextUtils.getContext() == null || ContextUtils.getContext().getResources() == null) {
            density = 3.0f;
        }
        DisplayMetrics displayMetrics = ContextUtils.getContext().getResources().getDisplayMetrics();
        if (displayMetrics != null) {
            density = ContextUtils.getContext().getResources().getDisplayMetrics().density;
            TraceUtils.trace("dingtalkbase", TAG,"[UnifyFloatWindowAnimatorManager]: Density = " + density);
        }

        this.windowManager = windowManager;
        this.monitor = monitorUtil;
        this.callback = callback;
    }

    /**
     * Animates the content view's translationY back to 0 from wherever it is, but only when
     * isFloatWindowAnimateEnabled is true and the view exists; otherwise nothing moves.
     */
    public void startResetTranslationAnimator(final DDUnifyFloatWindowShowObject object) {
        if (object == null) {
            return;
        }
        final View view = object.getContentView();
        if (BaseGrayUtil.isFloatWindowAnimateEnabled() && view != null) {
            ObjectAnimator translationContentViewAnimator = ObjectAnimator.ofFloat(view, "translationY",
                    view.getTranslationY(), 0);
            translationContentViewAnimator.setInterpolator(interpolator);
            translationContentViewAnimator.setDuration(ANIMATION_DURATION);
            translationContentViewAnimator.start();

        }
    }

    /**
     * Slides the content up by its own height. onWindowHidden fires once, on end or cancel, so the
     * hidden notice still arrives when the slide is interrupted.
     */
    public void startHideAnimator(final DDUnifyFloatWindowShowObject object) {
        if (object == null) {
            return;
        }

        View view = object.getContentView();
        // Starts from 0 rather than the current translation, so a partly moved view first jumps
        // back. The end value is read once, from the height at call time.
        ObjectAnimator translationContentViewAnimator = ObjectAnimator.ofFloat(view, "translationY",
                0, -view.getHeight());
        translationContentViewAnimator.addListener(new Animator.AnimatorListener() {
            // Android calls onAnimationEnd after onAnimationCancel when an animation is cancelled,
            // so this flag keeps the hidden notice to one call.
            private boolean hiddenNotified = false;

            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!hiddenNotified) {
                    hiddenNotified = true;
                    callback.onWindowHidden(object);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                if (!hiddenNotified) {
                    hiddenNotified = true;
                    callback.onWindowHidden(object);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        translationContentViewAnimator.setInterpolator(interpolator);
        translationContentViewAnimator.setDuration(ANIMATION_DURATION);
        translationContentViewAnimator.start();

    }

    /**
     * Returns the window to y = 0 and the content to scale 1 and translation 0, all at once. When
     * the window already sits at 0, createWindowYAnimator is used and keeps y at 0. Otherwise the
     * local animator slides y from the current value to 0, for example from 300 to 150 at the
     * halfway value. It records 0 as the current Y on every frame.
     */
    public void startUpgradeToLargeAnimator(final DDUnifyFloatWindowShowObject object) {
        if (object == null) {
            return;
        }

        final View view = object.getContentView();
        final View windowView = object.getWindowView();
        final WindowManager.LayoutParams layoutParams = object.getLayoutParams();
        if (view != null) {
            final float currentY = object.getCurrentWindowYPosition();
            ValueAnimator animatorWindowView = ObjectAnimator.ofFloat(0, 1f);
            animatorWindowView.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    if (object == null) {
                        return;
                    }
                    float fraction = (float) animator.getAnimatedValue();
                    layoutParams.y = (int) (currentY - fraction * currentY);
                    updateWindowPosition(windowView, layoutParams, object, 0);
                }
            });

            ValueAnimator windowYAnimator = createWindowYAnimator(object);

            ObjectAnimator translationContentViewAnimator = ObjectAnimator.ofFloat(view, "translationY",
                    view.getTranslationY(), 0);

            ObjectAnimator scaleXContentViewAnimator = ObjectAnimator.ofFloat(view, "scaleX", view.getScaleX(), 1);
            ObjectAnimator scaleYContentViewAnimator = ObjectAnimator.ofFloat(view, "scaleY", view.getScaleY(), 1);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setInterpolator(interpolator);
            animatorSet.setDuration(ANIMATION_DURATION);
            if (object.getCurrentWindowYPosition() != 0) {
                animatorSet.play(scaleXContentViewAnimator).with(scaleYContentViewAnimator).with(translationContentViewAnimator).with(animatorWindowView);
            } else {
                animatorSet.play(scaleXContentViewAnimator).with(scaleYContentViewAnimator).with(windowYAnimator).with(translationContentViewAnimator);
            }
            TraceUtils.trace("dingtalkbase", TAG, "startUpgradeToLargeAnimator");
            animatorSet.start();
        }
    }

    /**
     * 缩小到中级动画
     */
    public void startUpgradeToMediumAnimator(final DDUnifyFloatWindowShowObject object) {
        if (object == null) {
            return;
        }

        View view = object.getContentView();
        if (view != null) {
            // The scaleX target shrinks by largeLevelOffset relative to the screenHeight value:
            // with 1080 and 48 it is 1032 / 1080, about 0.956. The scaleY target is
            // firstLevelHeight / originHeight. A zero origin height with a non-zero first level
            // height gives infinity, and the method returns without animating.
            final int screenHeight = (int) this.screenHeight;
            int originHeight = object.getOriginHeight();
            float heightDiff = object.getFirstLevelHeight() - originHeight;
            float maxScale = (screenHeight - largeLevelOffset) / screenHeight;
            final float firstLevelHeight = object.getFirstLevelHeight();
            double scaleY = firstLevelHeight / originHeight;
            if (Double.isInfinite(scaleY)) {
                TraceUtils.trace("dingtalkbase", TAG, "[showMediumDemoteScaleAnimator]: scaleYValue isInfinite");
                return;
            }

            float maxScaleY = 0.0f;
            try {
                scaleFormat.setRoundingMode(RoundingMode.DOWN);
                maxScaleY = Float.valueOf(scaleFormat.format(scaleY));
            } catch (NumberFormatException e) {
                // 部分语言环境下小数分隔符不是 "."，无法解析时使用未截断的值
                maxScaleY = (float) scaleY;
            }

            float targetY;
            // There are two cases. When the content shrinks by no more than defaultOffset, scaleY
            // returns to 1, the content translation to 0, and the window moves from its current Y
            // to heightDiff plus the level offset. Otherwise the content takes the truncated
            // scaleY and translates to targetY while the window returns to 0. Example: origin 600,
            // first level 500 and levelOffset 24 give heightDiff -100 and targetY -50 + 24 * 0.83
            // = -30.08.
            if (heightDiff >= 0 || Math.abs(heightDiff) <= defaultOffset) {
                targetY = heightDiff + getLevelOffset(object.getLevel());
            } else {
                targetY = heightDiff/2 + levelOffset * maxScaleY;
            }

            // Both window animators capture the current Y now, before the set starts; only the one
            // matching the branch is played.
            ValueAnimator windowYAnimator = createWindowYAnimator(object);
            ValueAnimator targetYAnimator = createTargetYAnimator(object, targetY);

            ObjectAnimator translationContentViewAnimator = ObjectAnimator.ofFloat(view, "translationY",
                    view.getTranslationY(), 0);
            ObjectAnimator targetTranslationContentViewAnimator = ObjectAnimator.ofFloat(view, "translationY",
                    view.getTranslationY(), targetY);

            ObjectAnimator contentViewAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", view.getScaleX(), maxScale);
            ObjectAnimator contentViewAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", view.getScaleY(), maxScaleY);
            ObjectAnimator resetContentViewAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", view.getScaleY(), 1);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setInterpolator(interpolator);
            animatorSet.setDuration(ANIMATION_DURATION);
            if (heightDiff >= 0 || Math.abs(heightDiff) <= defaultOffset) {
                animatorSet.play(contentViewAnimatorX).with(resetContentViewAnimatorY).with(translationContentViewAnimator).with(targetYAnimator);
            } else {
                animatorSet.play(contentViewAnimatorX).with(contentViewAnimatorY).with(windowYAnimator).with(targetTranslationContentViewAnimator);
            }

            TraceUtils.trace("dingtalkbase", TAG, "[startUpgradeToMediumAnimator]: heightDiff= " + heightDiff + " targetY=" + targetY);
            animatorSet.start();
        }
    }

    /**
     * Works like startUpgradeToMediumAnimator, with two differences. In the small-shrink case only
     * scaleX and the window Y move, leaving scaleY and translation as they are. In the other case
     * the level offset is scaled by the untruncated scaleY, so origin 600, first level 500 and
     * levelOffset 24 give -50 + 24 * 0.8333, about -30.0.
     */
    public void showMediumDemoteScaleAnimator
                    (final DDUnifyFloatWindowShowObject object) {
        if (object == null) {
            return;
        }

        View view = object.getContentView();
        if (view != null) {

            int screenHeight = (int) this.screenHeight;
            int originHeight = object.getOriginHeight();
            float heightDiff = object.getFirstLevelHeight() - originHeight;
            float maxScale = (screenHeight - largeLevelOffset) / screenHeight;
            // 计算目标的缩放scaleY值
            double scaleY = object.getFirstLevelHeight() / originHeight;
            if (Double.isInfinite(scaleY)) {
                TraceUtils.trace("dingtalkbase", TAG, "[showMediumDemoteScaleAnimator]: scaleYValue isInfinite");
                return;
            }

            float maxScaleY = 0.0f;
            try {
                scaleFormat.setRoundingMode(RoundingMode.DOWN);
                maxScaleY = Float.valueOf(scaleFormat.format(scaleY));
            } catch (NumberFormatException e) {
                // 部分语言环境下小数分隔符不是 "."，无法解析时使用未截断的值
                maxScaleY = (float) scaleY;
            }


            float targetY;
            if (heightDiff >= 0 || Math.abs(heightDiff) <= defaultOffset) {
                targetY = heightDiff + getLevelOffset(object.getLevel());
            } else {
                targetY = heightDiff/2 + levelOffset * (float) scaleY;
            }

            ValueAnimator windowYAnimator = createWindowYAnimator(object);
            ValueAnimator targetYAnimator = createTargetYAnimator(object, targetY);

            ObjectAnimator translationContentViewAnimator = ObjectAnimator.ofFloat(view, "translationY",
                    view.getTranslationY(), targetY);

            ObjectAnimator contentViewAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", view.getScaleX(), maxScale);
            ObjectAnimator contentViewAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", view.getScaleY(), maxScaleY);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setInterpolator(interpolator);
            animatorSet.setDuration(ANIMATION_DURATION);
            if (heightDiff >= 0 || Math.abs(heightDiff) <= defaultOffset) {
                animatorSet.play(contentViewAnimatorX).with(targetYAnimator);
            } else {
                animatorSet.play(contentViewAnimatorX).with(contentViewAnimatorY).with(windowYAnimator).with(translationContentViewAnimator);
            }

            TraceUtils.trace("dingtalkbase", TAG, "[showMediumDemoteScaleAnimator]: heightDiff= " + heightDiff + " targetY=" + targetY);
            animatorSet.start();
        }
    }

    /**
     * Uses the same two cases as startUpgradeToMediumAnimator with a stronger shrink. scaleX drops
     * by twice largeLevelOffset, giving 984 / 1080 for 1080 and 48. The large-shrink targetY gains
     * a full extra levelOffset, so origin 600, first level 500 and levelOffset 24 give -50 + 24 +
     * 24 * 0.83 = -6.08.
     */
    public void showDemoteScaleAnimator
            (final DDUnifyFloatWindowShowObject object) {
        if (object == null) {
            return;
        }

        View view = object.getContentView();
        if (view != null) {
            int screenHeight = (int) this.screenHeight;
            int originHeight = object.getOriginHeight();
            float heightDiff = object.getFirstLevelHeight() - originHeight;
            float maxScale = (screenHeight - largeLevelOffset * 2) / screenHeight;
            // 计算目标的缩放scaleY值
            double scaleY = object.getFirstLevelHeight() / originHeight;
            if (Double.isInfinite(scaleY)) {
                TraceUtils.trace("dingtalkbase", TAG, "[showDemoteScaleAnimator]: scaleYValue isInfinite");
                return;
            }

            float maxScaleY = 0.0f;
            try {
                scaleFormat.setRoundingMode(RoundingMode.DOWN);
                maxScaleY = Float.valueOf(scaleFormat.format(scaleY));
            } catch (NumberFormatException e) {
                // 部分语言环境下小数分隔符不是 "."，无法解析时使用未截断的值
                maxScaleY = (float) scaleY;
            }


            float targetY;
            if (heightDiff >= 0 || Math.abs(heightDiff) <= defaultOffset) {
                targetY = heightDiff + getLevelOffset(object.getLevel());
            } else {
                targetY = heightDiff/2 + levelOffset + levelOffset * maxScaleY;
            }

            ValueAnimator windowYAnimator = createWindowYAnimator(object);
            ValueAnimator targetYAnimator = createTargetYAnimator(object, targetY);

            ObjectAnimator targetTranslationContentViewAnimator = ObjectAnimator.ofFloat(view, "translationY",
                    view.getTranslationY(), targetY);
            ObjectAnimator translationContentViewAnimator = ObjectAnimator.ofFloat(view, "translationY",
                    view.getTranslationY(), 0);

            ObjectAnimator contentViewAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", view.getScaleX(), maxScale);
            ObjectAnimator contentViewAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", view.getScaleY(), maxScaleY);
            ObjectAnimator resetContentViewAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", view.getScaleY(), 1);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setInterpolator(interpolator);
            animatorSet.setDuration(ANIMATION_DURATION);
            if (heightDiff >= 0 || Math.abs(heightDiff) <= defaultOffset) {
                animatorSet.play(contentViewAnimatorX).with(resetContentViewAnimatorY).with(translationContentViewAnimator).with(targetYAnimator);
            } else {
                animatorSet.play(contentViewAnimatorX).with(contentViewAnimatorY).with(windowYAnimator).with(targetTranslationContentViewAnimator);
            }

            TraceUtils.trace("dingtalkbase", TAG, "[showDemoteScaleAnimator]: heightDiff= " + heightDiff + " targetY=" + targetY);
            animatorSet.start();
        }
    }

    /**
     * 创建WindowView y值变化属性动画
     */
    private ValueAnimator createWindowYAnimator(final DDUnifyFloatWindowShowObject object) {
        // Moves the window from the Y captured here to 0; with currentY 200, an animated value of
        // 0.25 gives 150. Each frame's y is recorded as the new current Y, so it reads 0 at the
        // end.
        final WindowManager.LayoutParams layoutParams = object.getLayoutParams();
        final View windowView = object.getWindowView();
        final int currentY = object.getCurrentWindowYPosition();
        ValueAnimator windowAnimator = ObjectAnimator.ofFloat(0, 1f);
        windowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (object == null) {
                    return;
                }
                float fraction = (float) animator.getAnimatedValue();
                int y = (int) ((currentY) * (1 - fraction));
                layoutParams.y = y;
                updateWindowPosition(windowView, layoutParams, object, y);
            }
        });
        return windowAnimator;
    }

    /**
     * 创建WindowView y值变化属性动画（向下移动距离为targetY）
     * @param targetY 目标移动距离
     */
    private ValueAnimator createTargetYAnimator(final DDUnifyFloatWindowShowObject object, final float targetY) {
        // Moves the window from the captured Y to targetY, truncating to int each frame: from 0 to
        // 24, a value of 0.5 gives 12. Unlike createWindowYAnimator, it records (int) targetY as
        // the current Y on every frame, so the stored position is the destination for the whole
        // animation.
        final WindowManager.LayoutParams layoutParams = object.getLayoutParams();
        final View windowView = object.getWindowView();
        final int currentY = object.getCurrentWindowYPosition();
        ValueAnimator windowAnimator = ObjectAnimator.ofFloat(0, 1f);
        windowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (object == null) {
                    return;
                }
                float fraction = (float) animator.getAnimatedValue();
                int y = (int) (currentY + ((targetY-currentY) * fraction));
                layoutParams.y = y;
                updateWindowPosition(windowView, layoutParams, object, (int) targetY);
            }
        });
        return windowAnimator;
    }

    /**
     * 移动WindowView
     */
    private void updateWindowPosition(View windowView, WindowManager.LayoutParams layoutParams, DDUnifyFloatWindowShowObject object, int currentY) {
        // A null window view, params or object skips the update. The stored current Y changes only
        // after updateViewLayout succeeds. A detached view, or the IllegalArgumentException that
        // WindowManager throws for a view it does not manage, is traced and sent to the monitor
        // instead, and that frame is dropped.
        if (windowView == null || layoutParams == null || object == null) {
            return;
        }

        try {
            if (isViewAttached(windowView)) {
                TraceUtils.trace("dingtalkbase", TAG, "[getTargetWindowPositionAnimator]: view is attach");
                windowManager.updateViewLayout(windowView, layoutParams);
                object.setCurrentWindowYPosition(currentY);
            } else {
                TraceUtils.trace("dingtalkbase", TAG, "[getTargetWindowPositionAnimator]: view is not attach");
                monitor.reportShowDetails(object, "8", "101", "view is not attach");
            }
        } catch (IllegalArgumentException e) {
            TraceUtils.trace("dingtalkbase", TAG, CommonUtils.getStackMsg(e));
            monitor.reportShowDetails(object, "8", "101", CommonUtils.getStackMsg(e));
        }
    }

    /**
     * From API 29 the view counts as attached only if it is the root of one of the process's
     * windows, as listed by WindowInspector; earlier versions use isAttachedToWindow.
     */
    public boolean isViewAttached(View view) {
        if (Build.VERSION.SDK_INT >= 29) {
            return WindowInspector.getGlobalWindowViews().contains(view);
        } else {
            return view.isAttachedToWindow();
        }
    }

    /**
     * Shared by the three scale methods, each of which sets RoundingMode.DOWN first, so two
     * decimals are kept by truncation: 500 / 600 = 0.8333 becomes 0.83.
     */
    private DecimalFormat scaleFormat = new DecimalFormat("#.00");

    /**
     * 获取层级对应的偏移量（SMALL 层级为两倍 levelOffset）
     */
    private float getLevelOffset(UnifyFloatWindowLevel preferLevel) {
        // LARGE and every other level except SMALL, including UNKNOWON, get levelOffset once. The
        // level must not be null, since switching on a null enum throws NullPointerException.
        float dp = 0.0f;
        switch (preferLevel) {
            case SMALL:
                dp = levelOffset * 2;
                break;
            case LARGE:
                dp = levelOffset;
                break;
            default:
                dp = levelOffset;
        }
        return dp;
    }


}
