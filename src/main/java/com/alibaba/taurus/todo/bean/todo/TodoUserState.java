package com.alibaba.taurus.todo.bean.todo;

/**
 * 日程用户身份
 */
public interface TodoUserState {
    /**
     * 主执行者
     */
    String ORGANIZER = "meeting_organizer";
    /**
     * 参与者
     */
    String ATTENDEE = "meeting_attendence";
    /**
     * 被代理者
     */
    String AGENT_OPERATOR = "meeting_agent_operator";
    /**
     * 代理者
     */
    String AGENT_CHECKER = "meeting_agent_checker";
    /**
     * 被邀请者
     */
    String NORMAL_CHECKER = "meeting_normal_checker";
}
