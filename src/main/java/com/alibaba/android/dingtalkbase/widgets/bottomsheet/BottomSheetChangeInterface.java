/*
 * Contract a hosting activity implements for bottom sheets: BottomSheetContainer registers itself
 * through it and reads the root view, content height, showing count and status bar color.
 */
package com.alibaba.android.dingtalkbase.widgets.bottomsheet;

import android.view.ViewGroup;

/**
 * 封装bottomsheet 布局, 说明依赖关系
 */
public interface BottomSheetChangeInterface {

    void addBottomSheet(BottomSheetInterface bottomSheet);

    void removeBottomSheet(BottomSheetInterface bottomSheet);

    boolean isShowingBottomSheet();

    /**
     * BottomSheetContainer reads this before registering a new sheet and uses it as that sheet's
     * translation Z.
     */
    int getShowingBottomSheetCount();

    ViewGroup getOwnerRootView();

    int getContentId();

    int getStatusBarColor();

    void setStatusBarColor(int color);

    int getContentHeight();

    boolean interceptBackPressed();
}
