/*
 * Backs THREAD_MODE_ASYNC by starting each pending post as its own task on MessageManager's
 * message thread artifact, so the posting caller does not run the receiver itself.
 */
package com.alibaba.dinggov.bundle.framework.message;

public class AsyncPoster {

    private final MessageManager messageManager;

    AsyncPoster(MessageManager messageManager) {
        this.messageManager = messageManager;
    }

    private static void runPost(PendingPost post) {
        post.execute();
    }

    void post(final PendingPost post) {
        messageManager.getMessageThread().start(() -> runPost(post));
    }

}
