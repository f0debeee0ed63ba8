package com.alibaba.taurus.uikit.widget.recyclerview;

/** An adapter whose rows {@link ItemTouchHelperCallback} moves and swipes away. */
public interface ItemTouchHelperAdapter {

    void onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
