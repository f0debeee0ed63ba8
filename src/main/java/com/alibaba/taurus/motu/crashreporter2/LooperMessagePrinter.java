/*
 * Measures wall time and thread CPU time between successive println calls, as Looper message
 * logging makes them. Every line is formatted and passed to onMessage. When more than 500 ms of
 * wall time passed and the line does not start with ">>", it also goes to onSlowMessage.
 */
package com.alibaba.taurus.motu.crashreporter2;

import android.os.SystemClock;
import android.util.Printer;

class LooperMessagePrinter implements Printer {
    private final Callback callback;
    private MessageMaker messageMaker;
    private long lastWallTime;
    private long lastCpuTime;

    public LooperMessagePrinter(Callback callback) {
        this.lastWallTime = SystemClock.uptimeMillis();
        this.lastCpuTime = SystemClock.currentThreadTimeMillis();
        this.messageMaker = new MessageMaker();
        this.callback = callback;
    }

    @Override
    public void println(String x) {
        long doneWallTime = SystemClock.uptimeMillis();
        long doneCpuTime = SystemClock.currentThreadTimeMillis();

        long msgWallTime = doneWallTime - lastWallTime;
        long msgCpuTime = doneCpuTime - lastCpuTime;

        String msg = messageMaker.makeMessage(x, msgWallTime, msgCpuTime);

        // Lines starting with ">>" mark the start of a message, so the gap before them is time
        // between messages, not message work.
        if (msgWallTime > 500 && !x.startsWith(">>")) {
            // 超过500ms记一条 慢消息log
            callback.onSlowMessage(msg);
        }
        // 所有消息，不管多快，都记一下
        callback.onMessage(msg);


        // The baselines are reset after the callbacks, so time spent inside them is not charged to
        // the next message.
        lastWallTime = SystemClock.uptimeMillis();
        lastCpuTime = SystemClock.currentThreadTimeMillis();
    }

    public interface Callback {
        void onSlowMessage(String msg);

        void onMessage(String msg);
    }
}
