package com.alibaba.android.dingtalkim.activities.msgunread;

/** Receives clicks on the rows of the unread sheet. */
interface ListItemHolderHost {
    void onItemClicked(ItemData item);
}
