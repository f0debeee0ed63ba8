/*
 * Maps a size code to a tab style object: SIZE_LARGE gives TabLargeSize, SIZE_SMALL gives
 * TabSmallSize, and every other value, SIZE_MEDIUM included, gives TabMediumSize, with a new
 * instance built on each call.
 */
package com.alibaba.android.dingtalkui.navigate.tab.style;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TabSizeFactory {

    /**
     * The annotation is kept only in source, so lint can check that callers pass one of the three
     * codes, but nothing limits the value at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SIZE_LARGE, SIZE_MEDIUM, SIZE_SMALL})
    public @interface DTTabSize {
    }
    //大字号
    static final int SIZE_LARGE = 0;

    //中字号(默认)
    public static final int SIZE_MEDIUM = 1;

    //小字号
    static final int SIZE_SMALL = 2;


    public static DtTabSizeInterface create(@DTTabSize int tabSize) {
        DtTabSizeInterface sizeInterface;
        switch (tabSize) {
            case SIZE_LARGE:
                sizeInterface = new TabLargeSize();
                break;
            case SIZE_SMALL:
                sizeInterface = new TabSmallSize();
                break;
            default:
                sizeInterface = new TabMediumSize();
                break;
        }
        return sizeInterface;
    }

}
