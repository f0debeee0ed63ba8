/*
 * Two int constants used as Onebox message type codes: 1 and 2.
 */
package com.alibaba.android.dingtalkim.onebox.push;

/**
 * 直通车消息type
 */
public class OneboxType {
    public static final int TYPE_ONE = 1;

    public static final int TYPE_TWO = 2;
}
