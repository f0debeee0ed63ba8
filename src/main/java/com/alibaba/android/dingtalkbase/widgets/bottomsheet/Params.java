/*
 * Mutable holder for the options that BottomSheetContainer.Builder sets and the container reads;
 * the container's detach() sets ownerActivity back to null.
 */
package com.alibaba.android.dingtalkbase.widgets.bottomsheet;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class Params {
    /**
     * owner activity
     */
    public Activity ownerActivity;
    //XML布局
    public int contentLayoutId;
    //View
    public View contentView;
    /**
     * Used only with contentView, and ignored when contentLayoutId is nonzero.
     */
    public ViewGroup.LayoutParams contentLayoutParams;

    /**
     * 自动调整软键盘
     */
    public boolean adjustSoftInput = true;

    public BottomSheetInterface.OnDismissListener onDismissListener;

    public BottomSheetInterface.OnShowListener onShowListener;

    public BottomSheetInterface.OnHeightChangeListener onHeightChangeListener;

    public BottomSheetInterface.OnScrollTopListener onScrollTopListener;

    public BottomSheetInterface.OnDataListener onDataListener;

    /**
     * 硬键盘操作是否触发弹窗消失
     */
    public boolean backInterceptable = true;

    /**
     * 点击弹窗以外区域，是否隐藏弹窗
     */
    public boolean canceledOnTouchOutside = true;
}
