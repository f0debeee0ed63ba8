/*
 * Carries one integer call state through the message framework. The value is meant to be one of
 * the CALL_STATE_* codes, which run from -1 for idle through 1 to 12. Neither constructor nor
 * setter checks it, so any int is stored and returned unchanged, including values that match no
 * constant.
 */
package com.alibaba.taurus.avmeeting.api.message;

import com.alibaba.dinggov.bundle.framework.message.Message;

/**
 *  呼叫状态消息
 */
public class CallStateMessage implements Message {

    /**
     * 空闲状态
     */
    public static final int CALL_STATE_IDLE = -1;
    /**
     * 呼叫中
     */
    public static final int CALL_STATE_CALLING = 1;
    /**
     * 通话中
     */
    public static final int CALL_STATE_IN_CALL = 2;
    /**
     * 取消
     */
    public static final int CALL_STATE_CANCEL = 3;
    /**
     * 超时
     */
    public static final int CALL_STATE_TIMEOUT = 4;
    /**
     * 拒接
     */
    public static final int CALL_STATE_REFUSED = 5;
    /**
     * 出错
     */
    public static final int CALL_STATE_ERROR = 6;
    /**
     * 呼叫结束
     */
    public static final int CALL_STATE_END = 7;

    /**
     * 在其他通话中
     */
    public static final int CALL_STATE_IN_OTHER_CALL = 8;

    /**
     * 在其他会议中
     */
    public static final int CALL_STATE_IN_OTHER_MEETING = 9;

    /**
     * 排队中
     */
    public static final int CALL_STATE_SYSTEM_WAITING = 10;

    /**
     * 排队挂断
     */
    public static final int CALL_STATE_SYSTEM_HANGUP = 11;

    /**
     * 系统接听
     */
    public static final int CALL_STATE_SYSTEM_ANSWER = 12;

    /**
     * 被叫状态: {@link CallStateMessage}
     */
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Leaves state at the int default 0, which is no CALL_STATE_* code (idle is -1), so call
     * setState before the message is sent.
     */
    public CallStateMessage() {
    }

    public CallStateMessage(int state) {
        this.state = state;
    }

    /**
     * Fixed at 2 for every instance, whatever the state.
     */
    @Override
    public int getThreadMode() {
        return 2;
    }
}
