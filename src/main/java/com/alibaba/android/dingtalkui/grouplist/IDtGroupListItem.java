package com.alibaba.android.dingtalkui.grouplist;

import android.view.View;

/**
 * One item of a grouped list: its dividers, its visibility, and the window x of its header and of
 * its content, which the group uses to line its dividers up with the item.
 */
public interface IDtGroupListItem {

    View getBeginDivider();

    View getEndDivider();

    void getHeaderAlign(IGetAlignMargin alignMargin);

    void getContentAlign(IGetAlignMargin alignMargin);

    int getItemVisibility();

    /**
     * Receives an align margin once the item has been laid out.
     */
    interface IGetAlignMargin {
        void onAlignMargin(int margin);
    }
}
