/*
 * Holds home-page display settings as public mutable fields with preset defaults; nothing here
 * reads or checks them.
 */
package com.alibaba.taurus.home.data;

/**
 * 主页显示配置信息
 */
public class PatronsConf {

    /**
     * 主页缩略的百分比
     */
    public float periodOfShrink = 0.76f;

    /**
     * 主页缩放整体周期, 单位ms.
     */
    public int shrinkStep = 125;

    public int lowerLimit = 512;

}
