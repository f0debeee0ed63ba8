/*
 * Holds stage-name strings for monitor callbacks; each COUNT field holds the same string as its
 * counterpart without COUNT, so either name reports an identical stage.
 */
package com.alibaba.taurus.tao.log.monitor;

public class TLogStage {

    static public String MSG_HANDLE = "MSG_HANDLE";
    static public String MSG_LOG_UPLOAD = "MSG_LOG_UPLOAD";
    static public String MSG_LOG_UPLOAD_COUNT = "MSG_LOG_UPLOAD";
    static public String MSG_PULL = "MSG_PULL";
    static public String MSG_SEND = "MSG_SEND";
    static public String MSG_SEND_COUNT = "MSG_SEND";
    static public String MSG_REVEIVE_COUNT = "MSG_RECEIVE";
    static public String MSG_REVEIVE = "MSG_RECEIVE";



}
