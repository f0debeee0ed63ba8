package com.alibaba.android.dingtalkim.activities;

import android.os.Bundle;

import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.fragments.SessionFragment;
import com.alibaba.android.dingtalkim.chat.ChatUtil;
import com.alibaba.android.dingtalkim.session.SessionGrayUtil;
import com.alibaba.android.dingtalkim.session.filter.BaseConversationFilter;
import com.alibaba.wukong.im.Conversation;

/**
 * The session list of burn chats: the main list folds them away, this one keeps only them. The IM
 * start attaches the screen guard to it while it is in front.
 */
public class BurnChatSessionListActivity extends IMBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        if (mActionBar != null) {
            mActionBar.setTitle(R.string.burn_chat_text);
        }
        boolean restored = getSupportFragmentManager().findFragmentById(R.id.root_view) instanceof SessionFragment;
        SessionFragment fragment = restored
                ? (SessionFragment) getSupportFragmentManager().findFragmentById(R.id.root_view)
                : SessionGrayUtil.getFragment();
        fragment.setConversationFilter(new BaseConversationFilter() {
            @Override
            protected boolean isFilter(Conversation conversation) {
                return !ChatUtil.isBurnChat(conversation);
            }
        });
        if (!restored) {
            getSupportFragmentManager().beginTransaction().add(R.id.root_view, fragment).commit();
        }
    }
}
