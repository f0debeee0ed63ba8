package com.alibaba.android.dingtalkim.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.wukong.im.Conversation;
import com.google.android.material.snackbar.Snackbar;

/**
 * After a forward: a snackbar tells that it went out and offers to open the conversation it went
 * to.
 */
public final class ForwardCompleteSnackBarHelper {

    /** The chat page; the navigator hook opens the chat screen for it. */
    private static final String CONVERSATION_URL = "https://qr.imapp.example/page/conversation";
    /** Lets a page that is finishing give way to the one below before the bar shows. */
    private static final long AFTER_FINISH_DELAY_MS = 300L;

    private ForwardCompleteSnackBarHelper() {
    }

    /**
     * @param afterFinish the calling page is closing, so the bar goes on the page shown next
     * @param count       how many forwards went out; none shows nothing
     */
    public static void show(final Activity activity, boolean afterFinish, final Conversation target, final int count) {
        if (activity == null || count <= 0) {
            return;
        }
        Runnable showBar = new Runnable() {
            @Override
            public void run() {
                if (!AndTools.isActivityAlive(activity)) {
                    return;
                }
                Snackbar bar = Snackbar.make(activity.findViewById(android.R.id.content), R.string.msg_forward_success, Snackbar.LENGTH_LONG);
                if (target != null) {
                    bar.setAction(target.title(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openConversation(activity, target);
                        }
                    });
                }
                bar.show();
            }
        };
        if (afterFinish) {
            new Handler(Looper.getMainLooper()).postDelayed(showBar, AFTER_FINISH_DELAY_MS);
        } else {
            showBar.run();
        }
    }

    private static void openConversation(Activity activity, final Conversation target) {
        DoraemonTools.getNavigator(activity).to(CONVERSATION_URL, new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                intent.putExtra("conversation_id", target.conversationId());
                intent.putExtra("conversation", target);
                return intent;
            }
        });
    }
}
