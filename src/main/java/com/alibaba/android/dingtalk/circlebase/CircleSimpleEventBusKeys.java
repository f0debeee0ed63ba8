/*
 * Names of circle events as plain string keys; a sender and a receiver must use the same value for
 * an event to reach its listener.
 */
package com.alibaba.android.dingtalk.circlebase;

public interface CircleSimpleEventBusKeys {

    /**
     * 收到新消息
     */
    String ON_RECEIVE_NOTICE = "circle_on_receive_notice";
    /**
     * 新消息数量改变，和 {@link #ON_CLEAR_NOTICE_NUM }配合使用
     */
    String ON_RECEIVE_NOTICE_NUM = "circle_on_receive_notice_num";
    /**
     * 清除消息数量
     */
    String ON_CLEAR_NOTICE_NUM = "circle_on_clear_notice_num";

    String ON_CREATE_POST = "circle_on_create_post";
}
