/*
 * Takes a snapshot of the messages waiting in the main looper's queue, up to a configured maximum.
 * getPendingTasks locks the queue, reads its head message by reflection, then follows each
 * message's private next link and turns every message it reaches into a PendingTaskInfo holding
 * its position and a copy of the message. If the queue, the head or the next field cannot be had,
 * the result is an empty list.
 */
package com.alibaba.android.dingtalk.anrcanary.core;

import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;

import com.alibaba.android.dingtalk.anrcanary.ANRCanaryContext;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.reflect.ReflectUtils;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.data.PendingTaskInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PendingTaskCollector {
    public static List<PendingTaskInfo> getPendingTasks() {
        MessageQueue queue = ACUtils.getMessageQueue(Looper.getMainLooper());
        if (queue == null) {
            return Collections.emptyList();
        }
        // MessageQueue guards its linked list by locking itself, so holding the same monitor keeps
        // the chain from being relinked while it is walked.
        synchronized (queue) {
            Message message = (Message) ReflectUtils.getFieldValue(MessageQueue.class, "mMessages", queue);
            if (message == null) {
                return Collections.emptyList();
            }
            Field nextField = getNextField();
            if (nextField == null) {
                return Collections.emptyList();
            }
            List<PendingTaskInfo> result = new ArrayList<>();
            long now = SystemClock.uptimeMillis();
            int maxCount = ANRCanaryContext.getPendingTaskMaxCount();
            // Stops at the end of the chain or after maxCount entries. With 5 messages queued and
            // maxCount 3, positions 0, 1 and 2 are returned; a maxCount of zero or less gives an
            // empty list.
            for (int i = 0; message != null && i < maxCount; i++) {
                PendingTaskInfo info = createTaskInfo(i, message, now);
                result.add(info);
                try {
                    message = (Message) nextField.get(message);
                } catch (IllegalAccessException e) {
                    ACLog.logErrorDetail("[PendingTaskDump]", e);
                    // Ending the walk here keeps the entries gathered so far instead of discarding
                    // them.
                    message = null;
                }
            }
            return result;
        }
    }

    /**
     * Returns null when Message has no declared field named next, and the caller then gives up
     * with an empty list.
     */
    private static Field getNextField() {
        Field nextField = null;
        try {
            nextField = Message.class.getDeclaredField("next");
            nextField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            ACLog.logErrorDetail("[PendingTaskDump]", e);
        }
        return nextField;
    }

    private static PendingTaskInfo createTaskInfo(int position, Message message, long now) {
        // copyFrom carries the payload fields but not the target, callback or when, so those are
        // read from the original message below.
        Message newMsg = new Message();
        newMsg.copyFrom(message);
        long when = message.getWhen();
        // A when of zero or less, as on a message posted to the front of the queue, is replaced by
        // the snapshot time.
        if (when <= 0L) {
            when = now;
        }
        return new PendingTaskInfo(position, now, when, message.getTarget(), message.getCallback(), newMsg);
    }
}
