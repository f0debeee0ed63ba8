/*
 * Maps a size code to a new button size object, with one fresh instance per call.
 */
package com.alibaba.android.dingtalkui.widget.button;

import com.alibaba.android.dingtalkui.widget.button.size.LargeSize;
import com.alibaba.android.dingtalkui.widget.button.size.MediumSize;
import com.alibaba.android.dingtalkui.widget.button.size.SmallSize;

class SizeFactory {

    static final int LARGE = 0;
    static final int MEDIUM = 1;
    static final int SMALL = 2;

    static DtButtonSizeInterface createSize(int type) {
        switch (type) {
            case SMALL:
                return new SmallSize();
            case MEDIUM:
                return new MediumSize();
            case LARGE:
            // Any code other than 1 or 2, including negative values, falls through to the large
            // size.
            default:
                return new LargeSize();
        }
    }

}
