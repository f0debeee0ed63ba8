/*
 * Computes item widths for the tab strip. fitWidths measures each item unconstrained and fails
 * once the running total leaves no positive width after the dividers. When it fits, every item
 * either gets the average share or, if any item is wider than that share, the list is sorted and
 * distributeExtraWidth grows the narrow items toward the wider ones. ViewWidthWrapper pairs a view
 * with its computed width and orders by width for that sort, and trimDescSuffix cuts a description
 * at a resource-defined suffix.
 */
package com.alibaba.android.dingtalkim.session.dingkitbar;

import android.view.View;

import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkui.utils.ContextUtils;

import java.util.Collections;
import java.util.List;

class DingKitTabBarHelper {

    /**
     * 分割线宽度
     */
    public static final int DIVIDER_WIDTH = 2;

    public static final int MAX_ITEMS = 4;

    /**
     * 宽度包装
     */
    static class ViewWidthWrapper implements Comparable {
        final View view;
        /**
         * Mutable: fitWidths and distributeExtraWidth update it in place, and the caller then
         * copies it into the view's layout params.
         */
        int width;

        public ViewWidthWrapper(View view, int width) {
            this.view = view;
            this.width = width;
        }

        public int compareWidth(ViewWidthWrapper other) {
            // Gives ascending order by width when sorting.
            return width - other.width;
        }

        @Override
        public int compareTo(Object another) {
            return compareWidth((ViewWidthWrapper) another);
        }
    }

    static boolean fitWidths(final int width, final List<ViewWidthWrapper> vws, final List<DingKitTabBar.EntranceViewWrapper> entranceViewWrappers) {
        boolean fit = true;
        // With no items, the method reports a fit and returns before vws is cleared.
        if (entranceViewWrappers.isEmpty()) {
            return true;
        }
        final int len = entranceViewWrappers.size();
        int remains = width;
        vws.clear();
        // 分割线的宽度是2
        int widthExcludedDividers = width - (len - 1) * DIVIDER_WIDTH;

        remains = widthExcludedDividers;
        int remainder = 0;
        for (int i = 0; i < len; i++) {
            View view = entranceViewWrappers.get(i).itemView;
            int viewWidth = measureWidth(view);
            remains -= viewWidth;
            // The items must leave strictly positive width: an exact fill counts as a failure. On
            // failure, vws keeps the items measured before the one that overflowed.
            if (remains <= 0) {
                // 计算不了
                fit = false;
                break;
            } else {
                // Despite its name, remainder tracks the widest measured item.
                if (remainder < viewWidth) {
                    remainder = viewWidth;
                }
                vws.add(new ViewWidthWrapper(view, viewWidth));
            }
        }

        if (fit) {
            // If even the widest view fits within widthExcludedDividers / len, every view gets that average.
            // Otherwise the smaller views are grown toward the larger ones.
            int averageWidth = widthExcludedDividers / len;
            if (remainder <= averageWidth) {
                // 平均剩余的空间
                for (ViewWidthWrapper w : vws) {
                    // For example, 1004 px for three items all 334 px or narrower gives each item
                    // 334 px.
                    w.width = averageWidth;
                }
            } else {
                // Example: width 1008 and measured widths 100, 400, 200 give remains = 1004 - 700
                // = 304. The widest, 400, exceeds 334, so the list is sorted to 100, 200, 400 and
                // ends as 302, 302, 400.
                Collections.sort(vws);
                // 从小到大排序
                distributeExtraWidth(1, remains, vws);
            }
        }

        return fit;
    }

    private static int measureWidth(View view) {
        // Passing UNSPECIFIED as the whole spec means no size limit, so the measured width is the
        // view's natural width.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredWidth();
    }

    /**
     * 将剩余的空间均匀地分配给小宽度的View
     * 算法：依次从最小的View开始，
     * 将最小的View加齐到第二小的View所需的宽度，如果多了就把平均得到的额外宽度加进去，然后尝试加齐到下一级
     */
    private static void distributeExtraWidth(final int startIndex, final int remains, final List<ViewWidthWrapper> vws) {
        // Invariant: the first startIndex items are equal, because they were sorted and have been
        // raised together, and each step lifts them to vws[startIndex]. Items from startIndex
        // onward keep their measured widths.
        if (remains <= 0) {
            return;
        }

        if (startIndex <= 0 || startIndex >= vws.size()) {
            return;
        }

        int compensatedExtra = vws.get(startIndex).width - vws.get(0).width;
        int needExtra = compensatedExtra * startIndex;
        if (remains >= needExtra) {
            int extra = remains - needExtra;

            // 可以均匀分配
            for (int i = 0; i < startIndex; i++) {
                vws.get(i).width += compensatedExtra;
            }

            distributeExtraWidth(startIndex + 1, extra, vws);
        } else {
            // 需要按接近于平均分配
            int av = remains / startIndex;
            for (int i = 0; i < startIndex; i++) {
                vws.get(i).width += av;
            }
        }
    }

    static CharSequence trimDescSuffix(CharSequence desc) {
        // A null description returns null. Otherwise the text is cut at the first occurrence of
        // the suffix resource, and the input is returned as is when the suffix is absent.
        if (null == desc) {
            return null;
        }
        // 去掉日历描述后缀
        String s = desc.toString();
        int descSuffixIndex = s.indexOf(ContextUtils.getString(R.string.dt_im_calendar_entry_desc_suffix));
        return descSuffixIndex < 0 ? desc : desc.subSequence(0, descSuffixIndex);
    }
}
