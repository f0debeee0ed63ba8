/*
 * Draws an animated row of rounded vertical bars whose heights wander randomly, as a recording
 * waveform. Heights are kept as levels from 0 to 100 and are mapped to pixels between a minimum
 * and a maximum bar height only when drawing. After attach, a repeating 100ms animator moves each
 * bar from one level array toward a fresh random one and swaps targets on every repeat. onPause
 * and onResume switch the bars between a solid white fill and a gradient, and the space around
 * them between orange and white. onStop hides the view and cancels the animator.
 */
package com.alibaba.taurus.ai.agent.kit.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.alibaba.dinggov.util.AndroidUtil;

import java.util.Random;

public class TaurusWaveView extends View {

    private static final String COLOR_DEFAULT = "#FFFFFFFF";
    private static final String COLOR_PAUSE = "#FFFF6726";

    private final int maxLevel = 100;
    private final int levelScale = 100;

    /**
     * Level arrays, each of length barCount; they stay null until the posted setup in
     * onAttachedToWindow has run.
     */
    private int[] currentHeights, fromHeights, toHeights;

    private int barGap;   // von Abstand zwischen den Balken
    private int barWidth; // von Breite der Balken
    private int barCount; // von Anzahl Balken
    private int minBarHeight;  // von Mindesthöhe der Balken
    private int maxBarHeight;  // von Maximalhöhe der Balken
    private int cornerRadius;  // von gerundete Ecken

    private final int[] gradientColors = {0xFFC676FF, 0xFF654CFF, 0xFF405EFF, 0xFF007FFF};
    private final GradientDrawable gradientDrawable = new GradientDrawable();
    private final ColorDrawable solidDrawable = new ColorDrawable(Color.parseColor(COLOR_DEFAULT));
    /**
     * Fill painted inside the bars; the area outside them is painted with currentColor.
     */
    private Drawable currentDrawable = gradientDrawable;

    private final Path barPath = new Path();
    private String currentColor = COLOR_DEFAULT;
    private ValueAnimator animator;

    public TaurusWaveView(Context context) {
        this(context, null);
    }

    public TaurusWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        gradientDrawable.setColors(gradientColors);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setOrientation(GradientDrawable.Orientation.TL_BR);
        barGap = AndroidUtil.dpToPx(context, 3);   // Abstand in Pixel
        barWidth = AndroidUtil.dpToPx(context, 4); // Breite in Pixel
        maxBarHeight = AndroidUtil.dpToPx(context, 10); // Maximale Höhe in Pixel
        minBarHeight = AndroidUtil.dpToPx(context, 4);  // Mindesthöhe in Pixel
        cornerRadius = AndroidUtil.dpToPx(context, 2);
    }

    //暂停
    public void onPause() {
        currentColor = COLOR_PAUSE;
        currentDrawable = solidDrawable;
        invalidate();
    }

    //恢复
    public void onResume() {
        currentColor = COLOR_DEFAULT;
        currentDrawable = gradientDrawable;
        invalidate();
    }

    public void onStop() {
        setVisibility(GONE);
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted so that the view has been laid out and getWidth returns its real width.
        post(new Runnable() {
            @Override
            public void run() {
                // Counts the bars that fit with a gap between neighbors; for example width 300px,
                // gap 9px and bar 12px give 309 / 21 = 14 bars, spanning 285px.
                barCount = (getWidth() + barGap) / (barGap + barWidth);     //Anzahl Balken
                currentHeights = new int[barCount];
                fromHeights = new int[barCount];
                //用sin初始化height，达到两边低中间高的轻度
                for (int i = 0; i < barCount; i++) {
                    double angle = (i * Math.PI) / (barCount - 1); // Winkel von 0 bis π
                    // Starting levels follow a half sine wave: 0 at both ends and up to 100 near
                    // the middle.
                    fromHeights[i] = (int) (Math.sin(angle) * 100);
                }
                toHeights = generateHeights(fromHeights);
                animator = ValueAnimator.ofFloat(0, 1);
                animator.setDuration(100); // Gesamtanimationsdauer
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setRepeatMode(ValueAnimator.RESTART);
                animator.setInterpolator(new DecelerateInterpolator()); // Weiches Abklingen
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float fraction = (float) animation.getAnimatedValue();
                        for (int i = 0; i < barCount; i++) {
                            // fraction runs from 0 to 1 in each cycle; a bar going from 20 to 60
                            // at fraction 0.5 gets 40.
                            currentHeights[i] = (int) (fromHeights[i] + (toHeights[i] - fromHeights[i]) * fraction);
                        }
                        invalidate();
                    }
                });
                //无限循环随机数
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        // The finished target becomes the next start, so bars continue from where
                        // they stopped instead of jumping.
                        fromHeights = toHeights;
                        toHeights = generateHeights(fromHeights);
                    }
                });
                animator.start();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Adds a random offset in [-40, 40) to each level and clamps the result to 0..100; for example
     * 90 plus 30 gives 120, clamped to 100. Casting truncates toward zero.
     */
    private int[] generateHeights(int[] currentHeights) {
        int[] newHeights = new int[barCount];
        Random random = new Random();

        for (int i = 0; i < barCount; i++) {
            //0.8 range
            double range = random.nextFloat() * 0.8 - 0.4;
            newHeights[i] = (int) (currentHeights[i] + range * 100);
        }
        for (int i = 0; i < barCount; i++) {
            if (newHeights[i] > 100) {
                newHeights[i] = 100;
            } else if (newHeights[i] < 0) {
                newHeights[i] = 0;
            }
        }
        return newHeights;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Before setup, or when the view is narrower than one bar, only the background color is
        // filled.
        if (currentHeights == null) {
            canvas.drawColor(Color.parseColor(currentColor));
            return;
        }
        if (barCount == 0) {
            canvas.drawColor(Color.parseColor(currentColor));
            return;
        }
        barPath.reset();
        int containerHeight = getHeight();
        for (int i = 0; i < barCount; i++) {
            int height = levelToHeight(currentHeights[i]);
            float left = i * (barGap + barWidth);
            // Centers each bar vertically in the view.
            float top = (containerHeight - height) * 1f / 2;
            float right = left + barWidth;
            float bottom = top + height;
            barPath.addRoundRect(
                    left, top, right, bottom,
                    cornerRadius, cornerRadius,
                    Path.Direction.CW
            );
        }
        // The fill covers the whole view; clipping to everything outside the bar path and painting
        // currentColor there leaves the fill visible only inside the bars.
        currentDrawable.setBounds(0, 0, getWidth(), getHeight());
        currentDrawable.draw(canvas);
        canvas.clipPath(barPath, Region.Op.DIFFERENCE);
        canvas.drawColor(Color.parseColor(currentColor));
    }

    /**
     * Maps a level to pixels; for example with a minimum of 12px and a maximum of 30px, level 50
     * gives 12 + 0.5 * 18 = 21px.
     */
    private int levelToHeight(int level) {
        if (level < 0) {
            return minBarHeight; // If level is less than 0, return the minimum height
        }
        if (level > 100) {
            return maxBarHeight; // If level is more than maxLevel, return the maximum height
        }
        // Linear interpolation between min and max heights based on the level
        return (int) (minBarHeight + (level * 1.0f / 100) * (maxBarHeight - minBarHeight));
    }

}
