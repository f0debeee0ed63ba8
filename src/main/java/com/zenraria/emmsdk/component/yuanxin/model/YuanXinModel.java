/*
 * Plain data holder for one integer switch, starting at 0.
 */
package com.zenraria.emmsdk.component.yuanxin.model;

public class YuanXinModel {

    public int doubleDomainSwitch = 0;//双域开关变量：0关闭 1开启

}
