/*
 * View object for a message box: title, subtitle and content, with an action and a reminder.
 */
package com.alibaba.taurus.todo.model.msg;

public class TodoMessageBoxVO {
    public String title;
    public String subtitle;
    public String content;
    public TodoMessageBoxAction action;
    public TodoMessageBoxReminder reminder;
}
