/*
 * String keys for option-menu visibility, title, and custom menu broadcast and data; the class
 * holds constants only.
 */
package com.alibaba.taurus.mpaas.service;

public class MpaasParams {

    public final static String OPTION_MENU_IS_SHOW = "option_menu_is_show";
    public final static String OPTION_MENU_TITLE = "option_menu_title";
    public static final String TAG = "tag";
    public static final String CUSTOM_OPTION_MENU = "custom_option_menu";
    public static final String CUSTOM_OPTION_MENU_BROADCAST = "custom_option_menu_broadcast";
    public static final String CUSTOM_OPTION_MENU_DATA = "custom_option_menu_data";

}
