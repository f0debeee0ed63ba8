/*
 * String constants naming membership tiers, from common through vvvip; the class holds no state.
 */
package com.alibaba.taurus.vip.model;

import java.io.Serializable;

public class VipTag implements Serializable {

    public static final String COMMON = "common";//普通
    public static final String VIP = "vip";//会员
    public static final String VVIP = "vvip";
    public static final String VVVIP = "vvvip";
}
