/*
 * Queues pending posts and drains them in a task started on MessageManager's message thread. The
 * running flag, checked and set under this object's lock, decides whether enqueue must start a new
 * drain task or an existing one will pick the post up.
 */
package com.alibaba.dinggov.bundle.framework.message;

import android.util.Log;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class BackgroundPoster implements Runnable {

    private final LinkedBlockingQueue<PendingPost> queue;

    private final MessageManager messageManager;

    private volatile boolean running;

    BackgroundPoster(MessageManager messageManager) {
        this.messageManager = messageManager;
        queue               = new LinkedBlockingQueue<>();
    }

    /**
     * The offer happens before the lock. A drain task about to stop will therefore either see the
     * item in its final locked poll, or it has already cleared running and this call starts a new
     * task.
     */
    void enqueue(PendingPost post) {
        queue.offer(post);
        synchronized (this) {
            if (!running) {
                running = true;
                messageManager.getMessageThread().start(this);
            }
        }
    }

    @Override
    public void run() {
        try {
            while (true) {
                PendingPost post = queue.poll(1000, TimeUnit.MILLISECONDS);
                // After a second with nothing queued, the queue is polled again under the lock.
                // This keeps an enqueue that races with shutdown from being left in the queue with
                // no task running.
                if (post == null) {
                    synchronized (this) {
                        post = queue.poll();
                        if (post == null) {
                            running = false;
                            return;
                        }
                    }
                }
                post.execute();
            }
        } catch (InterruptedException e) {
            Log.w("Message", Thread.currentThread().getName() + " was interrupted", e);
        } finally {
            // Also reached after an interrupt, so the next enqueue starts a fresh drain task.
            running = false;
        }
    }

}
