package com.alibaba.taurus.contactselect.v2;

/**
 * A finish callback that is also told each time the number of selected entries changes.
 */
public interface ContactSelectCallback extends ISelectFinishCallback {
    void onSelectCountChanged(ContactSelectNewModel model, int count, int maxCount);
}
