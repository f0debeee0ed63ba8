/*
 * Shows a settings screen for the conversation named by the "conversation_id" extra, with one
 * toggle that pins it to the top. The conversation is loaded asynchronously through
 * ConversationService; on success it is wrapped as a DingtalkConversation and the toggle is bound
 * to it. A missing id, a null result or a load exception each finish the screen. The callbacks do
 * nothing once the activity is destroyed.
 */
package com.alibaba.android.dingtalkim.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ToggleButton;

import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

public class FilesHelperSettingsActivity extends IMBaseActivity {

    /**
     * Set only after a successful load and null until then, so the toggle handler checks it again
     * before use.
     */
    private DingtalkConversation conversation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fileshelper_settings);

        String conversationId = getIntent().getStringExtra("conversation_id");
        if (!TextUtils.isEmpty(conversationId)) {
            // The lookup is asynchronous; until it returns, the toggle has no state or click
            // listener.
            IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {
                public void onProgress(Conversation conversation, int i) {
                    // Inside the anonymous callback, this refers to the callback, so onProgress
                    // and onSuccess forward to helper methods of that same object.
                    this.onLoadProgress(conversation, i);
                }

                public void onSuccess(Conversation conversation) {
                    this.onConversationLoaded(conversation);
                }

                public void onConversationLoaded(Conversation conversation) {
                    // The result may arrive after the screen has been destroyed, so nothing is
                    // bound then.
                    if (!FilesHelperSettingsActivity.this.isDestroyed()) {
                        if (conversation == null) {
                            FilesHelperSettingsActivity.this.finish();
                            return;
                        }

                        // The loaded conversation is wrapped as a DingtalkConversation first, and
                        // the toggle is bound only after that.
                        FilesHelperSettingsActivity.this.conversation = DingtalkConversation.castToDisplay(conversation);
                        FilesHelperSettingsActivity.this.bindStickyToggle();
                    }
                }

                public void onException(String errorCode, String errorMessage) {
                    if (!FilesHelperSettingsActivity.this.isDestroyed()) {
                        FilesHelperSettingsActivity.this.finish();
                    }
                }

                public void onLoadProgress(Conversation conversation, int i) {
                }
            }, conversationId);
        } else {
            this.finish();
        }
    }

    private void bindStickyToggle() {
        if (this.conversation != null) {
            final ToggleButton toggle = (ToggleButton) this.findViewById(R.id.conversation_sticky_toggle);
            // The toggle starts checked when the conversation's top value is positive.
            toggle.setChecked(this.conversation.mConversation.getTop() > 0L);
            toggle.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (FilesHelperSettingsActivity.this.conversation != null) {
                        // The click has already flipped the toggle, so its new state is the
                        // requested pin state; the callback is null, so the result is not observed
                        // here.
                        FilesHelperSettingsActivity.this.conversation.mConversation.stayOnTop(toggle.isChecked(), null);
                    }
                }
            });
        }
    }
}
