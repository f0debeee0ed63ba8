package com.alibaba.android.dingtalkui.navigate.tab.style;

/**
 * tab栏的规格
 */
public interface DtTabSizeInterface {

    /**
     * 菜栏高度
     */
    int getTabHeight();

    /**
     * tab栏文字大小
     */
    int getTextSize();

    /**
     * 是否加粗
     */
    boolean isBold();

    /**
     * 内间距
     */
    int getPadding();

}
