/*
 * Lets the user pick a conversation from a session list and then pages through that conversation's
 * whole message history, showing progress in a dialog. onCreate reuses or creates a
 * SessionFragment, filters out some conversations and installs a click listener. Each click
 * cancels the previous ChatHistoryRecoverTask, starts a new one and opens a dialog. The task's
 * LoadCallback updates that dialog, and dismissing the dialog cancels the task. The task's
 * cancelled flag is only checked when a page arrives, so a cancel takes effect at the next
 * response.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.DialogInterface;
import android.os.Bundle;

import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDProgressDialog;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.fragments.SessionFragment;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.session.SessionGrayUtil;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.utils.ListUtils;

import java.util.List;

public class ChatMsgHistoryRecoverActivity extends IMBaseActivity {
    private static final String TAG = "ChatMsgHistoryRecoverActivity";
    /**
     * How long the final status message stays readable before the dialog is dismissed.
     */
    private static final int DISMISS_DELAY_MS = 500;

    /**
     * The only task that onDestroy cancels; each conversation click replaces it.
     */
    private ChatHistoryRecoverTask recoverTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the recovery switch is off, the activity closes before any layout or fragment is
        // set up.
        if (!IMGrayUtil.isChatMsgHistoryRecoveryEnabled()) {
            finish();
            return;
        }

        setContentView(R.layout.activity_load_msg_history_activity);

        // After recreation the fragment manager already holds the fragment, so it is reused and
        // given a fresh filter and listener, and it is not added a second time.
        boolean restored = getSupportFragmentManager().findFragmentById(R.id.root_view) instanceof SessionFragment;
        SessionFragment sessionFragment = restored
                ? (SessionFragment) getSupportFragmentManager().findFragmentById(R.id.root_view)
                : SessionGrayUtil.getFragment();
        // Drops null conversations and those whose tag() is 4. It walks backwards so a removal
        // never shifts an unvisited index: for [a, b(tag 4), c], i=2 keeps c, i=1 removes b, i=0
        // keeps a.
        sessionFragment.setConversationFilter(new IMInterface.ConversationFilter() {
            @Override
            public void filter(List<Conversation> conversations) {
                if (conversations == null || conversations.size() <= 0) {
                    return;
                }
                for (int i = conversations.size() - 1; i >= 0; i--) {
                    Conversation conversation = conversations.get(i);
                    if (conversation == null || conversation.tag() == 4L) {
                        conversations.remove(i);
                    }
                }
            }

            @Override
            public void filterDisplay(List<DingtalkConversation> conversations) {
                if (conversations == null || conversations.size() <= 0) {
                    return;
                }
                for (int i = conversations.size() - 1; i >= 0; i--) {
                    Conversation conversation = conversations.get(i).mConversation;
                    if (conversation == null || conversation.tag() == 4L) {
                        conversations.remove(i);
                    }
                }
            }
        });
        sessionFragment.setAutoLoadMore(true);
        sessionFragment.setCustomClickListener(new SessionFragment.CustomConversationClickListener() {
            @Override
            public void onConversationClick(Conversation conversation) {
                if (conversation == null) {
                    return;
                }
                // Cancelling first means an earlier chain stops at its next page instead of
                // running alongside the new one.
                cancelTask(recoverTask);
                recoverTask = new ChatHistoryRecoverTask(conversation);
                // The dialog's dismiss listener holds this exact task, so closing the dialog
                // cancels this task and not a later one.
                final DDProgressDialog dialog = createProgressDialog(recoverTask);
                dialog.setTitle(getConversationTitle(conversation));
                // The message stays blank until the first page reports progress.
                dialog.setMessage("");
                dialog.show();
                recoverTask.loadAll(new LoadCallback() {

                    @Override
                    public void onProgress(int totalCount) {
                        updateProgressMessage(dialog, ContextUtils.getContext().getString(R.string.dt_has_load_num, String.valueOf(totalCount)));
                    }

                    @Override
                    public void onCancelled() {
                        updateProgressMessage(dialog, ContextUtils.getString(R.string.dt_canceled));
                        // Delayed dismissal leaves the final status on screen briefly; the
                        // dismissal then cancels a task that has already stopped.
                        dismissProgressDelayed(dialog);
                    }

                    @Override
                    public void onFinished(boolean success) {
                        String message = ContextUtils.getString(success ? R.string.dt_fully_loaded : R.string.load_error);
                        updateProgressMessage(dialog, message);
                        dismissProgressDelayed(dialog);
                    }
                });
            }
        });
        if (!restored) {
            getSupportFragmentManager().beginTransaction().add(R.id.root_view, sessionFragment).commit();
        }
    }

    /**
     * Does nothing once the dialog is closed, for example when onCancelled arrives after the user
     * has already dismissed it.
     */
    private void updateProgressMessage(DDProgressDialog dialog, String message) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        dialog.setMessage(message);
    }

    private void dismissProgressDelayed(final DDProgressDialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        MainLooperHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, DISMISS_DELAY_MS);
    }

    private DDProgressDialog createProgressDialog(final ChatHistoryRecoverTask task) {
        DDProgressDialog dialog = new DDProgressDialog(this);
        // Taps outside the dialog are ignored. Any dismissal, whether by the user or the delayed
        // one, runs cancelTask through the listener below.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cancelTask(task);
            }
        });
        return dialog;
    }

    private String getConversationTitle(Conversation conversation) {
        return ConversationUtils.getDisplayTitle(DingtalkConversation.castToDisplay(conversation));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the chain on its next page. A fetch that is already posted still runs once, and
        // its response then reports onCancelled.
        cancelTask(recoverTask);
    }

    private void cancelTask(ChatHistoryRecoverTask task) {
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * Loads a conversation's history PAGE_SIZE messages at a time. Each later page waits
     * FETCH_DELAY_MS, and the loop runs until an empty page, an error or a cancel.
     */
    static class ChatHistoryRecoverTask {
        private static final long FETCH_DELAY_MS = 500;
        private static final int PAGE_SIZE = 100;

        private final Conversation conversation;
        private boolean cancelled;
        /**
         * Running total of messages received so far, read by onProgress before the current page is
         * added.
         */
        private int loadedCount;

        public ChatHistoryRecoverTask(Conversation conversation) {
            this.conversation = conversation;
        }

        public void cancel() {
            cancelled = true;
        }

        public boolean isCancelled() {
            return cancelled;
        }

        public void loadAll(final LoadCallback callback) {
            if (callback == null) {
                return;
            }
            // The first page uses a null reference and no delay, so it is requested right away on
            // the calling thread.
            fetchMessagesDelayed(null, 0, new Callback<List<Message>>() {
                @Override
                public void onProgress(List<Message> messages, int i) {
                    handleProgress(messages, i);
                }

                @Override
                public void onSuccess(List<Message> messages) {
                    handleMessages(messages);
                }

                public void handleProgress(List<Message> messages, int i) {
                    // Ignore progress callback
                }

                // Trace with pages of 100, 100 and 30 and then an empty page: onProgress reports
                // 0, 100 and 200, then onFinished(true) is called and loadedCount ends at 230.
                public void handleMessages(List<Message> messages) {
                    if (cancelled) {
                        callback.onCancelled();
                        return;
                    }
                    if (!ListUtils.isEmpty(messages)) {
                        callback.onProgress(loadedCount);
                        loadedCount += messages.size();
                        // Element 0 of the page becomes the reference for the next request.
                        // Passing this reuses the same callback, which keeps the loop going.
                        Message lastMessage = messages.get(0);
                        fetchMessagesDelayed(lastMessage, FETCH_DELAY_MS, this);
                    } else {
                        callback.onFinished(true);
                    }
                }

                @Override
                public void onException(String code, String message) {
                    IMTraceUtils.trace(TAG, new String[]{"fetch message fail code=", code, ", reason=", message});
                    callback.onFinished(false);
                }
            });
        }

        /**
         * With a delay of 0 the fetch runs at once on the current thread; otherwise it is posted
         * to the main looper after the delay.
         */
        private void fetchMessagesDelayed(final Message reference, long delay, final Callback<List<Message>> callback) {
            Runnable runnable = new Runnable() {
                public void run() {
                    conversation.fetchMessages(reference, false, true,
                            false, PAGE_SIZE, callback);
                }
            };
            if (delay > 0) {
                MainLooperHandler.getInstance().postDelayed(runnable, delay);
            } else {
                runnable.run();
            }
        }
    }

    interface LoadCallback {
        void onProgress(int totalCount);

        void onCancelled();

        void onFinished(boolean success);
    }
}
