/*
 * Defines one setting key string and its two string values, on and off.
 */
package com.alibaba.android.dingtalkim.translate;

public class TranslateConstants {

    public static final String KEY_RECEIVE_AUTO_TRANSLATE = "receive_auto_translate";
    public static final String VALUE_ON = "on";
    public static final String VALUE_OFF = "off";


}
