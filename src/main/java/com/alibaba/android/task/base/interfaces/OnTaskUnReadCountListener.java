/*
 * Callback pair for a changed or updated task unread count.
 */
package com.alibaba.android.task.base.interfaces;

public interface OnTaskUnReadCountListener {
    public void onUnReadCountChanged(int unReadCount);

    public void onUnReadCountUpdated(int unReadCount);
}
