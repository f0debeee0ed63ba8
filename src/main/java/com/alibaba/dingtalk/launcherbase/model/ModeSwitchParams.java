/*
 * Switch state plus a mode from MODE_OFF, MODE_ON or MODE_AUTO; a new instance starts disabled
 * with mode 1, which is MODE_ON.
 */
package com.alibaba.dingtalk.launcherbase.model;

public class ModeSwitchParams {
    /**
     * 常亮模式
     */
    public final static int MODE_OFF = 0;
    /**
     * 弱提醒模式
     */
    public final static int MODE_ON = 1;
    /**
     * 自动模式
     */
    public final static int MODE_AUTO = 2;

    /**
     * 开关开启
     */
    public boolean enabled;

    /**
     * 点亮模式，取值: [0,1，2]
     */
    public int mode = 1;
}
