/*
 * Integer constants for the two combine orientations, horizontal as 1 and vertical as 2.
 */
package com.alibaba.android.dingtalkim.chat.combine.base;

public interface CombineOrientation {
    int HORIZONTAL = 1;
    int VERTICAL = 2;
}
