/*
 * Message carrying an integer code and optional text; the one-argument constructor leaves text as
 * an empty string rather than null, and every instance reports the same thread mode.
 */
package com.alibaba.taurus.vip.model;

import com.alibaba.dinggov.bundle.framework.message.Message;

public class VipInfoMessage implements Message {

    public static int TYPE_ONE = 1;
    public static int TYPE_TWO = 2;
    private static int defaultCode;
    private int code = defaultCode;
    private String text = "";

    public VipInfoMessage(int code) {
        this.code = code;
    }

    public VipInfoMessage(int code, String text) {
        this.code = code;
        this.text = text;
    }

    public int getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    @Override
    public int getThreadMode() {
        // Fixed for every instance, whatever code or text it carries.
        return 2;
    }
}
