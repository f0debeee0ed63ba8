/*
 * Finds conversations whose server version is ahead of the local one and asks the conversation
 * service to compensate them in batches. checkCompensation records such ids in a static pending
 * set. The first id to enter an empty set posts a Task after a random delay, so ids found before
 * it runs join the same batch. On its first run the Task moves the pending ids into its own list,
 * empties the set and sends one compensateConversation request. When that request fails, the Task
 * reschedules itself with the same list.
 */
package com.alibaba.android.dingtalkim.chat.convcompensation;

import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkui.utils.MainLooperHandler;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.utils.ListUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * 会话补偿检查器.
 *
 */
public class ConvCompensationChecker {
    private static final String logTag = "ConvCompensationChecker";
    private static final Random random = new Random();
    private static final int maxRetries = 3;
    /**
     * Static and shared by every checker instance. It holds the ids waiting for the next Task, and
     * whether it is empty tells whether a Task is already scheduled.
     */
    private static Set<String> pendingConversationIds = new HashSet();

    public ConvCompensationChecker() {
    }

    public void checkCompensation(List<Conversation> conversations) {
        if (!ListUtils.isEmpty(conversations)) {
            Iterator iterator = conversations.iterator();

            while(iterator.hasNext()) {
                Conversation conversation = (Conversation)iterator.next();
                // Ids already pending are skipped. Ids that a running Task has already taken out
                // of the set are not skipped, so they can be queued again for a later batch.
                if (conversation != null && !pendingConversationIds.contains(conversation.conversationId())) {
                    long localVer = ConvertVoUtil.toLong(conversation.localExtras("localVersion"));
                    long serverVer = ConvertVoUtil.toLong(conversation.localExtras("serverVersion"));
                    // Both versions come from the conversation's local extras, and only a strictly
                    // higher server version triggers compensation, for example local 5 against
                    // server 6.
                    if (serverVer > localVer) {
                        IMTraceUtils.trace("ConvCompensationChecker", StringUtils.concatObjects("[CompensateCheck]cid=", conversation.conversationId(), " localVer=", localVer, " serverVer=", serverVer));
                        // The task is scheduled before the add, while the set is still empty, so
                        // one task is posted per batch.
                        if (pendingConversationIds.isEmpty()) {
                            scheduleTask(new Task());
                        }

                        pendingConversationIds.add(conversation.conversationId());
                    }
                }
            }

        }
    }

    private static void scheduleTask(Runnable task) {
        // nextInt(3000) yields 0 to 2999, so the delay ranges from 1000 to 3999.
        int delay = random.nextInt(3000) + 1000;
        MainLooperHandler.getInstance().postDelayed(task, (long)delay);
    }

    static class Task implements Runnable {
        /**
         * retryCount counts failed attempts. The id list is filled on the first run and kept for
         * retries.
         */
        int retryCount = 0;
        List<String> conversationIds = null;

        private Task() {
        }

        @Override
        public void run() {
            // Only the first run snapshots and clears the pending set; retries reuse the same ids.
            // Because the set is now empty, ids that arrive in the meantime schedule a new Task
            // and form a new batch.
            if (this.conversationIds == null) {
                this.conversationIds = new ArrayList(ConvCompensationChecker.pendingConversationIds);
                ConvCompensationChecker.pendingConversationIds.clear();
            }

            if (!this.conversationIds.isEmpty()) {
                IMTraceUtils.trace("ConvCompensationChecker", StringUtils.concat(new String[]{"compensateConversation. ", this.conversationIds.toString()}));
                IMEngine.getIMService(ConversationService.class).compensateConversation(new Callback<Void>() {
                    @Override
                    public void onProgress(Void aVoid, int progress) {
                    }

                    @Override
                    public void onSuccess(Void aVoid) {
                    	IMTraceUtils.trace("ConvCompensationChecker", "startCompensate succ");
                    }

                    @Override
                    public void onException(String errCode, String errReason) {
                        IMTraceUtils.trace("ConvCompensationChecker", StringUtils.concat(new String[]{"startCompensate fail. errCode=", errCode, " errReason=", errReason}));
                        // The post-increment compares 0, 1 and 2 against 3, so a failing batch is
                        // retried at most three times, four requests in all. Each retry waits
                        // another random delay.
                        if (Task.this.retryCount++ < 3) {
                            ConvCompensationChecker.scheduleTask(Task.this);
                        }

                    }
                }, this.conversationIds);
            }
        }
    }
}
