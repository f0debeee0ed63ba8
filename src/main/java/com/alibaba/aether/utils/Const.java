/*
 * Holds shared string constants: trace tag names for pulling dings backward and forward, sending,
 * confirming, receiving, receiving sent dings, updating a cursor and refreshing a ding list. It
 * also holds a "1" flag value and a database file name.
 */
package com.alibaba.aether.utils;

public class Const {
    public static final String pullDingBackwardTag = "trace_tag_pull_ding_backward";
    public static final String pullDingForwardTag = "trace_tag_pull_ding_forward";
    public static final String sendDingTag = "trace_tag_send_ding";
    public static final String confirmDingTag = "trace_tag_confirm_ding";
    public static final String receivedDingTag = "trace_tag_received_ding";
    public static final String receiveSentDingTag = "trace_tag_receive_sent_ding";
    public static final String updateCursorTag = "trace_tag_update_cursor";
    public static final String refreshDingListTag = "trace_tag_refresh_ding_list";
    public static final String enabledValue = "1";
    public static final String databaseFileName = "0.db";
}
