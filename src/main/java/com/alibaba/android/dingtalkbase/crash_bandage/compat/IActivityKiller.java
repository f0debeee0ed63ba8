package com.alibaba.android.dingtalkbase.crash_bandage.compat;

import android.os.Message;

/**
 * Finishes the activity that an ActivityThread lifecycle message was for, after that message
 * crashed. CrashBandage picks the implementation that matches how the running API level lays out
 * the message and asks the activity manager to finish.
 */
public interface IActivityKiller {

    void finishLaunchActivity(Message message);

    void finishResumeActivity(Message message);

    void finishPauseActivity(Message message);

    void finishStopActivity(Message message);
}
