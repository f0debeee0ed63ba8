/*
 * Event-bus key strings for showing a red dot and clearing the latest one.
 */
package com.alibaba.android.dingtalk.userbase;

public interface UserSimpleEventBusKeys {
    String SHOW_RED_DOT_EVENT = "User_On_Show_Red_Dot";
    String CLEAR_RED_DOT_EVENT = "User_On_Clear_Latest_Red_Dot";
}
