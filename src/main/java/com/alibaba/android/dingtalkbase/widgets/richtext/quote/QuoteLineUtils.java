/*
 * Builds the views for quote blocks and gives their vertical margins. addLeftBar puts a colored
 * vertical bar at the left edge of a ConstraintLayout block, stretched from its top to its bottom;
 * addQuoteBlock puts the quote content inside that block, offset right by the bar width plus a
 * gap, then adds the block to the root LinearLayout with top and bottom margins. The bar width
 * passed to both methods must match for the content to start just past the bar. The margin getters
 * give zero only for an item that is both first and last in its block.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext.quote;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.widgets.richtext.RichTextUtils;

public final class QuoteLineUtils {

    /**
     * Example: a block with one item (first and last) gets 0; the first of several items keeps the
     * full dimension value.
     */
    public static int getTopMargin(Context context, final boolean firstInBlock, final boolean lastInBlock) {
        int topMargin = context.getResources().getDimensionPixelOffset(R.dimen.rich_text_quote_margin_top);
        if (firstInBlock && lastInBlock) {
            topMargin = 0;
        }
        return topMargin;
    }

    /**
     * The bottom margin becomes 0 only for an item that is both first and last; every other item
     * keeps the dimension value.
     */
    public static int getBottomMargin(Context context, final boolean firstInBlock, final boolean lastInBlock) {
        int bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.rich_text_quote_margin_bottom);
        if (firstInBlock && lastInBlock && lastInBlock) {
            bottomMargin = 0;
        }
        return bottomMargin;
    }

    /**
     * 添加颜色竖线
     * @param container     引用块容器
     * @param leftBarWith   left bar width
     * @param lineInfo      quote info
     */
    public static void addLeftBar(ConstraintLayout container, int leftBarWith, QuoteLineInfo lineInfo) {
        // bar prop
        View quoteLeftColorBar = new View(container.getContext());
        String quoteLeftColor = lineInfo.getStyle().getBorderLightColor();
        String quoteLeftDarkColor = lineInfo.getStyle().getBorderDarkColor();
        // The color comes from RichTextUtils.parseColorOrDefault using the light and dark border
        // strings, with the common line color resource passed as the fallback.
        int ARGB = RichTextUtils.parseColorOrDefault(quoteLeftColor, quoteLeftDarkColor, R.color.ui_common_line_hard_color);
        quoteLeftColorBar.setBackgroundResource(R.drawable.rich_text_quote_line_bg_dw);
        Drawable barDrawable = quoteLeftColorBar.getBackground();
        // mutate() gives this view its own drawable state, so setting the color does not also
        // recolor other views using the same background resource.
        if (barDrawable instanceof GradientDrawable) {
            ((GradientDrawable) barDrawable.mutate()).setColor(ARGB);
        }

        // layout
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(leftBarWith, 0);
        // Constraint value 0 is the parent id; with height 0 and both top and bottom tied to the
        // parent, the bar stretches to the block's full height.
        lp.leftToLeft = 0;
        lp.topToTop = 0;
        lp.bottomToBottom = 0;

        container.addView(quoteLeftColorBar, lp);
    }

    /**
     * 添加引用块
     * @param rootContainer     根级容器LinearLayout
     * @param quoteBlock        引用块容器ConstraintLayout，作为每个rootContainer中的引用块类型元素
     * @param quoteContent      引用内容容器
     * @param leftBarWith       左边竖线的宽
     * @param barInnerMargin    左边竖线与右边内容之间的间距
     * @param needIgnoreMargin  是否忽略margin
     * @param firstInBlock      是否是一个块中的第一项
     * @param lastInBlock       是否是一个块中的最后一项
     */
    public static void addQuoteBlock(LinearLayout rootContainer,
                                     ConstraintLayout quoteBlock,
                                     LinearLayout quoteContent,
                                     int leftBarWith,
                                     int barInnerMargin,
                                     boolean needIgnoreMargin,
                                     boolean firstInBlock,
                                     boolean lastInBlock) {
        // layout
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Content is pinned to the parent's top-left and pushed right past the bar.
        lp.leftToLeft = 0;
        lp.topToTop = 0;
        // Example: bar width 4 and inner margin 8 put the content 12 pixels from the left edge.
        lp.leftMargin = leftBarWith + barInnerMargin;
        quoteBlock.addView(quoteContent, lp);

        // rootContainer的子项
        LinearLayout.LayoutParams contentLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every block starts with both quote margins; only the ignore flag below can zero them.
        contentLP.topMargin = rootContainer.getResources().getDimensionPixelOffset(R.dimen.rich_text_quote_margin_top);
        contentLP.bottomMargin = rootContainer.getResources().getDimensionPixelOffset(R.dimen.rich_text_quote_margin_bottom);
        // 忽略margin时，第一项的上边界为0，最后一项的下边界为0
        if (needIgnoreMargin) {
            if (firstInBlock) {
                contentLP.topMargin = 0;
            }
            if (lastInBlock) {
                contentLP.bottomMargin = 0;
            }
        }

        rootContainer.addView(quoteBlock, contentLP);
    }
}
