/*
 * Holds the intent extra keys and the int result and request codes shared across scanning, so the
 * sending and receiving sides compare identical values.
 */
package com.alibaba.dingtalk.scanbase;

public class ScanConstants {
    public static final String INTENT_KEY_SCAN_ERROR = "intent_key_scan_error";
    public static final String INTENT_KEY_SCAN_ONLY_SHOW_ONE = "intent_key_scan_only_show_one";
    public static final String INTENT_KEY_HIDE_TEXT_CARD = "intent_key_hide_text_card";
    public static final String INTENT_KEY_HIDE_TEXT_TIPS = "intent_key_hide_text_tips";

    /**
     * Result codes run -1, 0, 1, unlike ShareReverseInterface's share results, where success is 2.
     */
    public static final int RESULT_UNKNOWN = -1;
    public static final int RESULT_CANCEL = 0;
    public static final int RESULT_SUCCESS = 1;

    /**
     * 发起扫码
     */
    public static final int REQUEST_SCAN = 10;

    /**
     * 选取图片
     */
    public static final int REQUEST_PICK_IMAGE = 11;
}
