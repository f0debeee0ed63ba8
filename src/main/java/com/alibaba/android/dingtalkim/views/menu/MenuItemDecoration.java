/*
 * Adds spacing around popup menu grid cells and can draw one vertical divider. getItemOffsets
 * works only under a GridLayoutManager: the first row gets DimenConsts.dp9 at the top and the last
 * row gets dp9 at the bottom. Cells that MenuAdapter reports as plain menus get left and right
 * spacing derived from the screen width and capped at dp10, and every cell gets at least dp6 above
 * and below. When drawDivider is set, position 0 is offset differently and onDraw paints a 2px bar
 * to the right of the first child.
 */
package com.alibaba.android.dingtalkim.views.menu;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkbase.consts.DimenConsts;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkui.utils.ContextUtils;

class MenuItemDecoration extends RecyclerView.ItemDecoration {

    private boolean drawDivider;
    private Paint paint;

    MenuItemDecoration(boolean drawDivider) {
        this.drawDivider = drawDivider;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Under any other layout manager no offsets are added.
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }

        int itemCount = parent.getAdapter().getItemCount();
        int position = parent.getChildAdapterPosition(view);
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        if (drawDivider && position == 0) {
            // 第一行第一个Item可能绘制divider，需要特殊处理
            outRect.left = 0;
            outRect.top = DimenConsts.dp9;
            // The dp2 right offset is only a minimum; for a plain menu item the divider-width step
            // below can raise it.
            outRect.right = DimenConsts.dp2;
        } else if (position < spanCount) {
            // Positions 0 to spanCount - 1 form the first row.
            outRect.top = DimenConsts.dp9;
        }
        // 计算最后一行
        if (position >= (Math.ceil((float) itemCount / spanCount) - 1.0) * spanCount) {
            // For example, with 10 items and 4 spans, ceil(2.5) is 3, (3 - 1) * 4 is 8, so
            // positions 8 and 9 get the bottom offset.
            outRect.bottom = DimenConsts.dp9;
        }

        // Taking the maximum keeps any larger offset already set above.
        if (isMenuItemAt(parent, position)) {
            int dividerWidth = getDividerWidth();
            outRect.left = Math.max(outRect.left, dividerWidth);
            outRect.right = Math.max(outRect.right, dividerWidth);
        }

        // Every cell ends with at least dp6 above and below, even where the earlier steps left 0.
        outRect.top = Math.max(outRect.top, DimenConsts.dp6);
        outRect.bottom = Math.max(outRect.bottom, DimenConsts.dp6);
    }

    private int getDividerWidth() {
        // Subtracts 48dp and 192dp from the screen width, divides by 6 and then by 2, and caps the
        // result at dp10. For example, 720px at a density of 2 gives (720 - 96 - 384) / 6 / 2 = 20
        // before the cap. A negative result on a very narrow screen is absorbed by the caller's
        // max with the existing offsets.
        return Math.min((AndTools.getScreenWidth(ContextUtils.getAppContext()) - AndTools.dp2px(ContextUtils.getAppContext(), 48) - AndTools.dp2px(ContextUtils.getAppContext(), 192)) / 6 / 2, DimenConsts.dp10);
    }

    private boolean isMenuItemAt(RecyclerView parent, int position) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter instanceof MenuAdapter) {
            // With any other adapter no cell counts as a plain menu, so none gets horizontal
            // spacing.
            return ((MenuAdapter) adapter).isMenuViewType(position);
        }
        return false;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (drawDivider) {
            drawDividers(c, parent);
        }
    }

    private void drawDividers(Canvas c, RecyclerView parent) {
        // The paint is created on the first draw and reused, which avoids allocating a new one on
        // every frame.
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0x66ffffff);
            paint.setStyle(Paint.Style.FILL);
        }
        // 画一条竖线
        int top = parent.getPaddingTop() + DimenConsts.dp9;
        // The line runs from the top padding plus dp9 to the bottom padding minus dp9 of the list.
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom() - DimenConsts.dp9;
        View firstChild = parent.getChildAt(0);
        // With no children on screen, nothing is drawn.
        if (firstChild == null) {
            return;
        }
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) firstChild.getLayoutParams();
        // The line starts dp10 past the first child's right edge and margin and is 2px wide.
        int left = firstChild.getRight() + params.rightMargin + DimenConsts.dp10;
        c.drawRect(left, top, left + 2, bottom, paint);
    }
}
