package com.alibaba.taurus.motu.crashreporter2;

import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.Field;

/**
 * Reads the main thread's message queue and formats the Looper's message lines with their times.
 */
class MessageMaker {

    /** The message at the head of the main queue, or null when it can't be read. */
    static Message getMainMessage() {
        try {
            MessageQueue queue = Looper.getMainLooper().getQueue();
            Field field = MessageQueue.class.getDeclaredField("mMessages");
            field.setAccessible(true);
            return (Message) field.get(queue);
        } catch (Throwable e) {
            return null;
        }
    }

    String makeMessage(String line, long wallTime, long cpuTime) {
        return line + " wall:" + wallTime + "ms cpu:" + cpuTime + "ms";
    }
}
