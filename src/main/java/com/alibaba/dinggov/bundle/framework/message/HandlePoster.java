package com.alibaba.dinggov.bundle.framework.message;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.LinkedList;

/**
 * Delivers posts on a looper's thread, in the order they came. One drain runs at a time; after
 * maxMillisInsideHandleMessage it gives the thread back and continues in a new turn.
 */
final class HandlePoster extends Handler {
    private final LinkedList<PendingPost> queue = new LinkedList<>();
    private final MessageManager messageManager;
    private final int maxMillisInsideHandleMessage;
    private boolean handlerActive;

    HandlePoster(MessageManager messageManager, Looper looper, int maxMillisInsideHandleMessage) {
        super(looper);
        this.messageManager = messageManager;
        this.maxMillisInsideHandleMessage = maxMillisInsideHandleMessage;
    }

    void enqueue(PendingPost post) {
        synchronized (this) {
            queue.offer(post);
            if (!handlerActive) {
                handlerActive = true;
                sendMessage(obtainMessage());
            }
        }
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        boolean rescheduled = false;
        try {
            long started = SystemClock.uptimeMillis();
            while (true) {
                PendingPost post;
                synchronized (this) {
                    post = queue.poll();
                    if (post == null) {
                        handlerActive = false;
                        return;
                    }
                }
                post.execute();
                if (SystemClock.uptimeMillis() - started >= maxMillisInsideHandleMessage) {
                    sendMessage(obtainMessage());
                    rescheduled = true;
                    return;
                }
            }
        } finally {
            handlerActive = rescheduled;
        }
    }
}
