/*
 * Draws the decorations of a horizontal tab row: a colored indicator under the selected tab, a
 * full-width bottom border and optional vertical dividers between tabs. The owning layout passes
 * paging progress to onViewPagerPageChanged, which stores the position and offset and invalidates.
 * onDraw then slides the indicator and blends its color between the current and next tab. Colors
 * come from a custom TabColorizer when one is set, otherwise from the built-in SimpleTabColorizer,
 * and the color setters clear the custom one so their colors take effect. init applies layout
 * options, treating negative sizes and zero colors as keep the current value.
 */
package com.alibaba.dinggov.ui.widget.slidingtab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

public class SlidingTabStrip extends LinearLayout {
    /**
     * Alpha bytes applied to the theme color for the default bottom border and the default divider
     * color; they are widened to int when passed to Color.argb.
     */
    private static final byte DEFAULT_BOTTOM_BORDER_ALPHA = 0x26;
    private static final byte DEFAULT_DIVIDER_ALPHA = 0x20;
    private static final float DEFAULT_DIVIDER_HEIGHT_RATIO = 0.5F;
    private static final int  DEFAULT_SELECTED_INDICATOR_COLOR = Color.parseColor("#2994fd");
    private static final int DEFAULT_SELECTED_INDICATOR_THICKNESS_DP = 3;
    private static final int DEFAULT_BOTTOM_BORDER_THICKNESS_DP = 2;
    private static final int DEFAULT_DIVIDER_WIDTH_DP = 1;
    /**
     * Indicator width in px; 0 means onDraw derives it as the strip width divided by the tab
     * count, and that derived value is then kept for later draws.
     */
    private int selectedIndicatorWidth;
    private final SlidingTabStrip.SimpleTabColorizer defaultTabColorizer;
    private int defaultBottomBorderColor;
    /**
     * Fraction of the strip height that each divider spans; onDraw clamps it to 0..1 before use.
     */
    private final float dividerHeightRatio;
    private int selectedIndicatorThickness;
    private int bottomBorderThickness;
    private final Paint dividerPaint;
    private final Paint selectedIndicatorPaint;
    private final Paint bottomBorderPaint;
    private SlidingTabLayout.TabColorizer customTabColorizer;
    private boolean needDrawIndicatorLine;
    private boolean needDrawDividerLine;
    /**
     * Page index and the fraction (0 to 1) of the swipe toward the next page, as last reported by
     * onViewPagerPageChanged.
     */
    private int selectedPosition;
    private float positionOffset;

    SlidingTabStrip(Context context) {
        this(context, (AttributeSet)null);
    }

    SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw unless will-not-draw is turned off, so without this call none
        // of the indicator, border or dividers would be painted.
        this.setWillNotDraw(false);
        float density = this.getResources().getDisplayMetrics().density;
        TypedValue outValue = new TypedValue();
        // Resolves a theme attribute and uses its resolved data as the base RGB for the default
        // border and divider colors.
        context.getTheme().resolveAttribute(16842800, outValue, true);
        int themeForegroundColor = outValue.data;
        this.defaultBottomBorderColor = colorWithAlpha(themeForegroundColor, DEFAULT_BOTTOM_BORDER_ALPHA);
        this.defaultTabColorizer = new SimpleTabColorizer();
        this.defaultTabColorizer.setIndicatorColors(new int[]{DEFAULT_SELECTED_INDICATOR_COLOR});
        this.defaultTabColorizer.setDividerColors2(new int[]{colorWithAlpha(themeForegroundColor, DEFAULT_DIVIDER_ALPHA)});
        // Dp defaults become px by multiplying by density and truncating, e.g. 2 dp at density 3.0
        // gives 6 px.
        this.bottomBorderThickness = (int) (density * (float)DEFAULT_BOTTOM_BORDER_THICKNESS_DP);
        this.bottomBorderPaint = new Paint();
        this.bottomBorderPaint.setColor(defaultBottomBorderColor);
        this.selectedIndicatorThickness = (int) (density * (float)DEFAULT_SELECTED_INDICATOR_THICKNESS_DP);
        this.selectedIndicatorPaint = new Paint();
        this.dividerHeightRatio = DEFAULT_DIVIDER_HEIGHT_RATIO;
        this.dividerPaint = new Paint();
        this.dividerPaint.setStrokeWidth((int) (density * (float) DEFAULT_DIVIDER_WIDTH_DP));
    }

    /**
     * Both booleans are always stored, while a negative size or a zero color leaves the current
     * value, so callers pass -1 or 0 to keep a default. A non-zero indicator color goes through
     * setSelectedIndicatorColors and so also drops any custom colorizer.
     */
    void init(boolean needDivider, int bottomBorderThickness, int bottomBorderColor, boolean needIndicatorLine, int indicatorWidth, int indicatorThickness, int indicatorColor) {
        needDrawDividerLine = needDivider;
        needDrawIndicatorLine = needIndicatorLine;

        if (bottomBorderThickness >= 0) {
            this.bottomBorderThickness = bottomBorderThickness;
        }

        if (bottomBorderColor != 0) {
            defaultBottomBorderColor = bottomBorderColor;
            bottomBorderPaint.setColor(bottomBorderColor);
        }

        if (indicatorWidth >= 0) {
            selectedIndicatorWidth = indicatorWidth;
        }

        if (indicatorThickness >= 0) {
            selectedIndicatorThickness = indicatorThickness;
        }

        if (indicatorColor != 0) {
            setSelectedIndicatorColors(indicatorColor);
        }
    }

    void setBottomBorderThickness(int bottomBorderThickness) {
        this.bottomBorderThickness = bottomBorderThickness;
        this.invalidate();
    }

    void setSelectedIndicatorThickness(int selectedIndicatorThickness) {
        this.selectedIndicatorThickness = selectedIndicatorThickness;
        this.invalidate();
    }

    public void setDefaultBottomBorderColor(int color) {
        defaultBottomBorderColor = color;
        bottomBorderPaint.setColor(color);
        this.invalidate();
    }

    void setCustomTabColorizer(SlidingTabLayout.TabColorizer customTabColorizer) {
        this.customTabColorizer = customTabColorizer;
        this.invalidate();
    }

    /**
     * Clears the custom colorizer because onDraw prefers it whenever it is set, and the new colors
     * would otherwise never show. The array must not be empty, since lookups take the position
     * modulo its length.
     */
    void setSelectedIndicatorColors(int... colors) {
        this.customTabColorizer = null;
        this.defaultTabColorizer.setIndicatorColors(colors);
        this.invalidate();
    }

    void setDividerColors(int... colors) {
        this.customTabColorizer = null;
        this.defaultTabColorizer.setDividerColors2(colors);
        this.invalidate();
    }

    /**
     * position must be a valid child index because onDraw dereferences getChildAt(position); an
     * offset of 0 places the indicator exactly under that tab.
     */
    void onViewPagerPageChanged(int position, float positionOffset) {
        this.selectedPosition = position;
        this.positionOffset = positionOffset;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = this.getHeight();
        int childCount = this.getChildCount();
        // Clamps the ratio to 0..1 before scaling, e.g. ratio 0.5 on a 48 px strip gives a 24 px
        // divider.
        int dividerHeightPx = (int)(Math.min(Math.max(0.0F, this.dividerHeightRatio), 1.0F) * (float)height);
        SlidingTabLayout.TabColorizer tabColorizer = this.customTabColorizer != null ? this.customTabColorizer : this.defaultTabColorizer;

        // Derived once and stored, e.g. a 1080 px strip with 4 tabs gives 270 px; it is not
        // recomputed while the field is non-zero, even if the child count changes.
        if (selectedIndicatorWidth == 0 && childCount > 0) {
            selectedIndicatorWidth = this.getWidth() / childCount;
        }

        int indicatorCenter;
        if (childCount > 0) {
            View selectedTitle = this.getChildAt(this.selectedPosition);
            int selectedLeft = selectedTitle.getLeft();
            int selectedRight = selectedTitle.getRight();
            int color = tabColorizer.getIndicatorColor(this.selectedPosition);
            // Interpolates only mid-swipe and only when a next tab exists, so the last tab never
            // reads past the children.
            if (this.positionOffset > 0.0F && this.selectedPosition < this.getChildCount() - 1) {
                int nextColor = tabColorizer.getIndicatorColor(this.selectedPosition + 1);
                if (color != nextColor) {
                    // blendColors weights its first argument by the ratio, so offset 0 keeps the
                    // current tab color and offset 1 reaches the next one; the result is fully
                    // opaque.
                    color = blendColors(nextColor, color, this.positionOffset);
                }

                View nextTitle = this.getChildAt(this.selectedPosition + 1);
                // Linear interpolation of both edges, e.g. offset 0.25 between a tab at 0..100 and
                // the next at 100..200 gives 25..125.
                selectedLeft = (int)(this.positionOffset * (float)nextTitle.getLeft() + (1.0F - this.positionOffset) * (float)selectedLeft);
                selectedRight = (int)(this.positionOffset * (float)nextTitle.getRight() + (1.0F - this.positionOffset) * (float)selectedRight);
            }

            this.selectedIndicatorPaint.setColor(color);
            if (needDrawIndicatorLine) {
                // indicatorCenter holds the indicator span here. Wider spans are trimmed equally
                // on both sides down to the configured width, e.g. span 100 and width 60 trims 20
                // px each side, turning 25..125 into 45..105. Narrower spans are drawn unchanged.
                indicatorCenter = selectedRight - selectedLeft;
                if (indicatorCenter > selectedIndicatorWidth) {
                    int change = (indicatorCenter - selectedIndicatorWidth) >> 1;
                    selectedLeft += change;
                    selectedRight -= change;
                }

                // The indicator fills the bottom selectedIndicatorThickness rows of the strip.
                canvas.drawRect((float)selectedLeft, (float)(height - this.selectedIndicatorThickness), (float)selectedRight, (float)height, this.selectedIndicatorPaint);
            }
        }

        // The border is painted after the indicator, so where the two overlap at the bottom the
        // border paint lies on top.
        canvas.drawRect(0.0F, (float)(height - this.bottomBorderThickness), (float)this.getWidth(), (float)height, this.bottomBorderPaint);
        if (needDrawDividerLine) {
            // The variable is reused as the divider's top y so the divider is centred vertically,
            // e.g. height 48 and divider 24 draws from 12 to 36.
            indicatorCenter = (height - dividerHeightPx) / 2;

            // One divider at the right edge of every tab except the last, so n tabs get n-1
            // dividers.
            for(int i = 0; i < childCount - 1; ++i) {
                View child = this.getChildAt(i);
                this.dividerPaint.setColor(tabColorizer.getDividerColor(i));
                canvas.drawLine((float)child.getRight(), (float)indicatorCenter, (float)child.getRight(), (float)(indicatorCenter + dividerHeightPx), this.dividerPaint);
            }
        }

    }

    /**
     * Mixes each RGB channel with color1 weighted by ratio and color2 by 1 - ratio, then
     * truncates; the alpha of both inputs is discarded.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        float inverseRatio = 1.0F - ratio;
        float r = (float)Color.red(color1) * ratio + (float)Color.red(color2) * inverseRatio;
        float g = (float)Color.green(color1) * ratio + (float)Color.green(color2) * inverseRatio;
        float b = (float)Color.blue(color1) * ratio + (float)Color.blue(color2) * inverseRatio;
        return Color.rgb((int)r, (int)g, (int)b);
    }

    /**
     * Keeps the RGB of baseColor and replaces its alpha.
     */
    private static int colorWithAlpha(int baseColor, byte alpha) {
        return Color.argb(alpha, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor));
    }

    public void setIsNeedDrawIndicatorLine(boolean needDrawIndicatorLine) {
        this.needDrawIndicatorLine = needDrawIndicatorLine;
        this.invalidate();
    }

    public void setNeedDrawDividerLine(boolean needDrawDividerLine) {
        this.needDrawDividerLine = needDrawDividerLine;
        invalidate();
    }

    public void setSelectedIndicatorWidth(int selectedIndicatorWidth) {
        this.selectedIndicatorWidth = selectedIndicatorWidth;
        this.invalidate();
    }

    /**
     * Returns the colorizer that onDraw would use, falling back to the default one, so the result
     * is never null.
     */
    public SlidingTabLayout.TabColorizer getCustomTabColorizer() {
        return customTabColorizer != null ? customTabColorizer : defaultTabColorizer;
    }

    /**
     * Default colorizer that cycles through fixed arrays; each array must be set before the first
     * draw and be non-empty, or the modulo lookup throws.
     */
    static class SimpleTabColorizer implements SlidingTabLayout.TabColorizer {
        private int[] indicatorColors;
        private int[] dividerColors;

        private SimpleTabColorizer() {
        }

        @Override
        public final int getIndicatorColor(int position) {
            // Cycles colors by index, e.g. two colors and position 3 gives index 1.
            return this.indicatorColors[position % this.indicatorColors.length];
        }

        @Override
        public final int getDividerColor(int position) {
            return this.dividerColors[position % this.dividerColors.length];
        }

        void setIndicatorColors(int... colors) {
            this.indicatorColors = colors;
        }

        void setDividerColors2(int... colors) {
            this.dividerColors = colors;
        }
    }
}
