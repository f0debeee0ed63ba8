/*
 * Holds one fixed user id as a long compile-time constant.
 */
package com.alibaba.android.dingtalkim.base;

public class IMUidConsts {

    public static final long IM_UID = 527778660L;
}
