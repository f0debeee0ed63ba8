/*
 * Holds the event names that DXWidget switches on; each one is matched exactly against the handler
 * name it receives.
 */
package com.alibaba.taurus.dx;

public class DXConstants {

    public static final String DT_OPEN_LINK = "dtOpenLink";

    public static final String DT_CONFIRM = "dtConfirm";

    public static final String DT_SEND_OUT_DATA = "dtSendOutData";

    // 调用JS方法
    public static final String DT_CALL_JS_FUNC = "dtCallJsFunc";
}
