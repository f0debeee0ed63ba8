/*
 * Holds the largest limit value, which equals Integer.MAX_VALUE.
 */
package com.alibaba.taurus.user.interfaze.constant;

public class NetWorkConst {
    /**
     * 最大限制
     */
    public static final int MAX_LIMIT = Integer.MAX_VALUE;


}
