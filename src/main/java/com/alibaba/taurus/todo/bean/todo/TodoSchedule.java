/*
 * Holds one schedule entry as public mutable fields whose defaults describe a pending, not-started
 * conference with the current user as attendee. equals compares the user-facing content, including
 * times, agent info, notification, creator, attachments and attendee lists, while clone gives a
 * shallow copy that shares every list and object. The permission checks combine mUserState with
 * mTodoAgentInfo and mCreator, and the date helpers read mStartTime in the device's default time
 * zone.
 */
package com.alibaba.taurus.todo.bean.todo;

import android.text.TextUtils;

import com.alibaba.dinggov.util.GDLogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TodoSchedule implements Serializable, Cloneable {
    private static final String TAG = "TodoSchedule";

    public boolean needNotify;
    public String mCid;
    public TodoStaff mCreator;
    public int mScheduleStatus = TodoStatus.TodoScheduleStatus.PENDING;
    public String mJoinPassword;
    public boolean isSendNotify;
    /**
     * Must stay non-null, since the permission checks call equals on it directly.
     */
    public String mUserState = TodoUserState.ATTENDEE;
    public String mScheduleTitle = "";
    /**
     * Takes Schedule.Status strings; this default passes isMeetingStatusValid.
     */
    public String mScheduleType = "notStarted";
    public String mScheduleEventType = "conference";
    public boolean mVideoFlag;
    public String mSourceName = "";
    public String mSourceType = "";
    public String mConfirmStatus = "";
    public List<TodoStaff> mAttendUsers = new ArrayList<>();
    public List<TodoStaff> mFormerAttend = new ArrayList<>();
    /**
     * Epoch milliseconds; equals compares these, not the Date fields startTime and endTime.
     */
    public long mStartTime;
    public long mEndTime;
    public boolean mSortedFlag;
    public TodoNotification mNotification = new TodoNotification();
    public String mScheduleLocation = "";
    public List<TodoAttachment> mTodoAttachments = new ArrayList<>();
    public TodoAgentInfo mTodoAgentInfo;
    public String mScheduleDesc = "";
    public RecurrenceRule repeatItem;
    public String recurrenceId;
    public String mCalendarId = "";

    /**
     * 新增、删除的参与人
     */
    public List<TodoStaff> attendeesAdd = new ArrayList<>();
    public List<TodoStaff> attendeesDel = new ArrayList<>();
    /**
     * 主持人相关的新增、删除的参与人
     */
    public List<TodoStaff> proAttendeesAdd = new ArrayList<>();
    public List<TodoStaff> proAttendeesDel = new ArrayList<>();

    public Date startTime;
    public Date endTime;

    public int mDetailAttendNum;
    public int mDetailAcceptNum;
    public int mDetailRejectNum;
    public int mDetailUnConfirmNum;

    public List<TodoStaff> mChangedAttendUsers = new ArrayList<>();


    /**
     * Object.clone copies field references only, so adding to a list through the clone changes the
     * original too. If cloning throws, the error is logged and null is returned.
     */
    @Override
    public Object clone() {
        Object result = null;
        try {
            TodoSchedule schedule = (TodoSchedule) super.clone();
            result = schedule;
        } catch (Exception e) {
            GDLogUtil.e("TaurusSchedule", TAG, e.getMessage());
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || getClass() != o.getClass())
            return false;
        TodoSchedule schedule = (TodoSchedule) o;
        try {
            // every comparison is evaluated, so a missing member is always reported
            boolean titleEquals = TextUtils.equals(schedule.mScheduleTitle, mScheduleTitle);
            boolean locationEquals = TextUtils.equals(schedule.mScheduleLocation, mScheduleLocation);
            boolean descEquals = TextUtils.equals(schedule.mScheduleDesc, mScheduleDesc);
            boolean timeEquals = mStartTime == schedule.mStartTime
                    && mEndTime == schedule.mEndTime;
            // A null agent info, notification or creator matches only another null one.
            boolean agentEquals = schedule.mTodoAgentInfo == null
                    ? mTodoAgentInfo == null : schedule.mTodoAgentInfo.equals(mTodoAgentInfo);
            boolean attendUsersEquals = schedule.mAttendUsers.equals(mAttendUsers);
            boolean attendeesAddEquals = schedule.attendeesAdd.equals(attendeesAdd);
            boolean attendeesDelEquals = schedule.attendeesDel.equals(attendeesDel);
            boolean notificationEquals = schedule.mNotification == null
                    ? mNotification == null : schedule.mNotification.equals(mNotification);
            boolean attachmentsEquals = schedule.mTodoAttachments.equals(mTodoAttachments);
            boolean creatorEquals = schedule.mCreator == null
                    ? mCreator == null : schedule.mCreator.equals(mCreator);
            return titleEquals
                    && locationEquals
                    && descEquals
                    && timeEquals
                    && agentEquals
                    && attendUsersEquals
                    && notificationEquals
                    && attachmentsEquals
                    && creatorEquals
                    && attendeesAddEquals
                    && attendeesDelEquals;
        } catch (Exception e) {
            GDLogUtil.e("TaurusSchedule", TAG, e.getMessage());
        }
        return false;
    }

    public boolean isScheduleAgent() {
        if (mTodoAgentInfo != null) {
            return !TextUtils.equals(mTodoAgentInfo.agentType, TodoAgentType.MINE.key);
        }
        return false;
    }

    /**
     * 确认人身份是否有效
     */
    public boolean isConfirmUserValid() {
        return mUserState.equals(TodoUserState.AGENT_OPERATOR)
                || mUserState.equals(TodoUserState.ORGANIZER)
                || mUserState.equals(TodoUserState.ATTENDEE)
                || mUserState.equals(TodoUserState.NORMAL_CHECKER);
    }

    public boolean isZwddConversation() {
        // Same literal as Schedule.CalendarSourceType.ZWDD_SYSTEM; a null source type gives false.
        return TextUtils.equals(mSourceType, "zwdd_system");
    }

    /**
     * 只有 进行中 已结束 未开始状态的日程 可以进行 确认操作
     */
    public boolean isMeetingStatusValid() {
        // The accepted strings are Schedule.Status IN_PROGRESS, NOT_START and ALREADY_OVER, so
        // CANCELLED fails.
        return TextUtils.equals(mScheduleType, "inProgress")
                || TextUtils.equals(mScheduleType, "notStarted")
                || TextUtils.equals(mScheduleType, "alreadyOver");
    }

    /**
     * 最高执行者判断
     */
    public boolean isUserCanOperate() {
        // Narrower than isConfirmUserValid: ATTENDEE and NORMAL_CHECKER fail here.
        return mUserState.equals(TodoUserState.ORGANIZER) || mUserState.equals(TodoUserState.AGENT_OPERATOR);
    }

    /**
     * 修改权限判断
     * 1. 修改日程代理的发起人
     * 2. 修改自己的日程发起人
     */
    public boolean isUserCanModify() {
        if (mTodoAgentInfo != null && mUserState.equals(TodoUserState.AGENT_OPERATOR)) {
            boolean flag = TextUtils.equals(mTodoAgentInfo.agentType, TodoAgentType.AGENT.key);
            if (flag) {
                return (mTodoAgentInfo.todoUser != null
                        && mCreator != null
                        && TextUtils.equals(mTodoAgentInfo.todoUser.accountId, mCreator.accountId));
            } else {
                return false;
            }
        } else {
            return mUserState.equals(TodoUserState.ORGANIZER);
        }
    }

    /**
     * Codes follow the two-letter form of Recurrence.Pattern.daysOfWeek; e.g. mStartTime 0 at a
     * +0800 offset falls on a Thursday and gives "TH".
     */
    public String getWeekOfDay() {
        String week = "";
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(mStartTime);
            // Calendar counts Sunday as 1 through Saturday as 7; week stays empty only if an
            // exception is caught.
            int day = calendar.get(Calendar.DAY_OF_WEEK);

            switch (day) {
                case 1:
                    week = "SU";
                    break;
                case 2:
                    week = "MO";
                    break;
                case 3:
                    week = "TU";
                    break;
                case 4:
                    week = "WE";
                    break;
                case 5:
                    week = "TH";
                    break;
                case 6:
                    week = "FR";
                    break;
                case 7:
                    week = "SA";
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return week;
    }

    /**
     * 获取日期
     * <p>
     * 本日
     */
    public int getMonthOfDay() {
        // Gives 1 to 31 in the default time zone, or 0 if an exception is caught; mStartTime 0 at
        // +0800 gives 1.
        int day = 0;
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(mStartTime);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return day;
    }
}
