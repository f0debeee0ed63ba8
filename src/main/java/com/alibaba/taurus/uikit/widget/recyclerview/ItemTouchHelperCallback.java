package com.alibaba.taurus.uikit.widget.recyclerview;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Hands the drags and swipes of an ItemTouchHelper on to an {@link ItemTouchHelperAdapter}. Rows
 * move up and down and are swiped left or right; a long press starts a drag and swiping is on
 * only where the constructor says so (otherwise the adapter starts drags itself).
 */
public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter adapter;
    private final boolean longPressDragEnabled;
    private final boolean swipeEnabled;

    public ItemTouchHelperCallback(ItemTouchHelperAdapter adapter, boolean longPressDragEnabled, boolean swipeEnabled) {
        this.adapter = adapter;
        this.longPressDragEnabled = longPressDragEnabled;
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }
}
