/*
 * Shows a row of icon-and-title cells in a grid of at most five columns, each cell as wide as the
 * screen width divided by the column count. setList stores every item in items and builds
 * visibleItems from them. When there are more than five items, only the first four plus an
 * "unfold" cell are shown. Tapping unfold shows every item with a "fold" cell inserted at index 4,
 * and tapping fold goes back to four items plus unfold. Both listeners rebuild the children from
 * visibleItems through addItemViews.
 */
package com.alibaba.android.dingtalkim.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkui.utils.ContextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自适应网格布局
 *
 */
public class AdaptiveGridLayout extends GridLayout {

    /**
     * Read once at construction; every later itemWidth is derived from this value.
     */
    private final int screenWidth;
    private static final int MAX_COLUMNS = 5;
    private int itemWidth;

    /**
     * Full list passed to setList; the fold and unfold listeners rebuild visibleItems from it.
     */
    private List<GridLayoutObject> items = new ArrayList<>();
    /**
     * Cells currently rendered, in order, including the synthetic fold or unfold cell when one is
     * shown.
     */
    private List<GridLayoutObject> visibleItems = new ArrayList<>();

    private GridLayoutObject foldObject;
    private GridLayoutObject unfoldObject;

    public AdaptiveGridLayout(Context context){
        this(context, null);
    }

    public AdaptiveGridLayout(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public AdaptiveGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.screenWidth = AndTools.getScreenWidth(getContext());

        setColumnCount(MAX_COLUMNS);

        // foldListener and unfoldListener are field initializers, so they have already run when
        // the constructor body reaches this point and are non-null here.
        foldObject = new GridLayoutObject(
            ContextUtils.getString(R.string.dt_search_category_fold),
            ContextUtils.getString(R.string.icon_XDS_Pullup),
            foldListener);

        unfoldObject = new GridLayoutObject(
            ContextUtils.getString(R.string.dt_search_category_unfold),
            ContextUtils.getString(R.string.icon_XDS_Dropdown),
            unfoldListener);
    }

    /**
     * Null or empty data clears items, visibleItems and the existing views, but returns before
     * touching the column count.
     */
    public void setList(List<GridLayoutObject> data){
        // items is cleared before the empty check, so an empty call also drops the previous list.
        items.clear();
        if (CollectionUtils.isEmpty(data)) {
            visibleItems.clear();
            removeAllViews();
            return;
        }
        items.addAll(data);

        int itemCount = data.size();
        // Three items give 3 columns, each screenWidth / 3 wide; eight items are capped at 5
        // columns, each screenWidth / 5 wide.
        int columnCount = Math.min(itemCount, MAX_COLUMNS); //列数

        // Always true at this point, because empty data has already returned above.
        if (columnCount > 0) {
            //计算每一个Item的宽度
            itemWidth = screenWidth / columnCount;
        }

        visibleItems.clear();
        // With eight items, visibleItems holds items 0 to 3 plus unfold, which is 5 cells. With
        // exactly five items, all five are shown and there is no unfold cell.
        if (itemCount > MAX_COLUMNS){
            visibleItems.addAll(data.subList(0, MAX_COLUMNS-1));
            visibleItems.add(unfoldObject);
        } else {
            visibleItems.addAll(data);
        }

        // Old children are removed before the column count and cells are rebuilt, so repeated
        // calls do not stack views.
        removeAllViews();

        //添加列
        setColumnCount(columnCount);

        //添加所有项
        addItemViews(visibleItems);
    }

    /**
     * Inflates one cell per item and wires it up: the click listener, the title, the icon glyph
     * text and the icon colour from colorResId. The fold and unfold cells arrive here like any
     * other item, with their own listeners.
     */
    private void addItemViews(List<GridLayoutObject> views){
        for (GridLayoutObject item : views) {
            // Null entries are skipped, so the grid can end up with fewer cells than the list has
            // entries.
            if (item == null) {
                continue;
            }

            //创建项
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_forward_header_item, null);

            //设置监听器
            view.setOnClickListener(item.listener);

            //设置标题
            final TextView tvItem = (TextView) view.findViewById(R.id.tv_header_item);
            tvItem.setText(item.title);

            //设置图标
            final IconFontTextView icon = (IconFontTextView) view.findViewById(R.id.ic_header_item);
            icon.setText(item.icon);
            icon.setTextColor(ContextUtils.getColor(item.colorResId));

            // itemWidth stays 0 until setList has computed it, and in that case the cell keeps the
            // size from its own layout.
            if (itemWidth > 0) {
                //设置项的宽度
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.width = itemWidth;
                params.gravity = Gravity.CENTER;
                view.setLayoutParams(params);
            }

            //添加项
            addView(view);
        }
    }

    /**
     * Collapses back to the first four items plus unfold. subList(0, 4) needs at least four items.
     * That holds whenever the fold cell is visible, because it appears only after unfold, which is
     * shown only for more than five items.
     */
    private View.OnClickListener foldListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //隐藏更多项
            visibleItems.clear();
            visibleItems.addAll(items.subList(0, MAX_COLUMNS - 1));
            visibleItems.add(unfoldObject);
            removeAllViews();
            addItemViews(visibleItems);
        }
    };

    /**
     * With eight items this yields items 0 to 3, fold, then items 4 to 7: nine cells over five
     * columns, so fold ends the first row and the rest wrap to a second row.
     */
    private View.OnClickListener unfoldListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //显示更多项
            visibleItems.clear();
            visibleItems.addAll(items);
            visibleItems.add(MAX_COLUMNS - 1, foldObject);
            removeAllViews();
            addItemViews(visibleItems);
        }
    };

    /**
     * 网格布局模型
     */
    public static class GridLayoutObject {
        /**
         * colorResId starts as the common level-1 base colour; the three-argument constructor
         * keeps that default.
         */
        public String title;
        public String icon;
        public int colorResId = R.color.ui_common_level1_base_color;
        public View.OnClickListener listener;

        public GridLayoutObject() {
        }

        public GridLayoutObject(String title, String icon, int colorResId,
                                View.OnClickListener listener) {
            this.title = title;
            this.icon = icon;
            this.colorResId = colorResId;
            this.listener = listener;
        }

        public GridLayoutObject(String title, String icon,
                                View.OnClickListener listener) {
            this.title = title;
            this.icon = icon;
            this.listener = listener;
        }
    }

}
