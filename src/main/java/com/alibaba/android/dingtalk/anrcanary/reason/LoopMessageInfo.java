package com.alibaba.android.dingtalk.anrcanary.reason;

/**
 * The parts of the line that the main looper logs before a message:
 * ">>>>> Dispatching to Handler (class) {hash} callback: what". A part that is not found is "".
 */
public class LoopMessageInfo {
    private static final String PREFIX = ">>>>> Dispatching to ";

    private String handlerName = "";
    private String callbackName = "";
    private String what = "";

    public LoopMessageInfo(String messageStr) {
        if (messageStr == null) {
            return;
        }
        String s = messageStr.startsWith(PREFIX) ? messageStr.substring(PREFIX.length()) : messageStr;
        int open = s.indexOf('(');
        int close = s.indexOf(')', open + 1);
        if (open >= 0 && close > open) {
            handlerName = s.substring(open + 1, close);
            s = s.substring(close + 1);
            int brace = s.indexOf('}');
            if (brace >= 0) {
                s = s.substring(brace + 1);
            }
        }
        int colon = s.lastIndexOf(':');
        if (colon >= 0) {
            callbackName = s.substring(0, colon).trim();
            what = s.substring(colon + 1).trim();
        } else {
            callbackName = s.trim();
        }
    }

    public String getHandlerName() {
        return handlerName;
    }

    public String getCallbackName() {
        return callbackName;
    }

    public String getWhat() {
        return what;
    }
}
