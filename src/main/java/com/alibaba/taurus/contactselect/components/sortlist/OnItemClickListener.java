package com.alibaba.taurus.contactselect.components.sortlist;

/** Told that a row of the quick sort list was tapped (its selection changed). */
public interface OnItemClickListener {
    void onItemClick();
}
