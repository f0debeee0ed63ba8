package com.alibaba.android.dingtalkim.activities.msgunread;

public class ReadItemDataComparator extends NormalItemComparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        return this.compareItems((ItemData) lhs, (ItemData) rhs);
    }

    @Override
    public int compareItems(ItemData lhs, ItemData rhs) {
        // Highlighted items sort after the others. Ties fall back to the NormalItemComparator
        // order.
        if (lhs.isInteractionHighlighted && !rhs.isInteractionHighlighted) {
            return 1;
        } else if (!lhs.isInteractionHighlighted && rhs.isInteractionHighlighted) {
            return -1;
        } else return super.compareItems(lhs, rhs);
    }
}
