package com.alibaba.taurus.todo.model;

import java.util.List;

/**
 * Reminder settings. reminderList holds its entries as plain strings.
 */
public class Reminder {
    public String reminderType; // alarm 明确提醒时间,before 倒计时,attendeeBefore 与会前,local 本地提醒,sharedBefore 结束前,haveRead 已阅提醒
    public String reminderRule;
    public List<String> reminderList;
}
