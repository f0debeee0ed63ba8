package com.alibaba.android.dingtalkim.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.models.SubConversationConfig;
import com.alibaba.android.dingtalkui.actionbar.DtToolbar;
import com.alibaba.wukong.im.Conversation;

/**
 * Base of the conversation setting pages: the loaded conversation, its id and sub-conversation
 * config, and a toolbar (with a divider below it) put above the page's layout.
 */
public abstract class ConversationBaseActivity extends IMBaseActivity {

    protected DingtalkConversation displayConversation;
    protected String conversationId;
    protected SubConversationConfig subConversationConfig;
    protected DtToolbar mToolbar;
    private View toolbarDivide;

    /** The id of the page's toolbar view. */
    public int getToolbarId() {
        return R.id.conversation_setting_toolbar;
    }

    /**
     * Lays the page out under the toolbar. Without an action bar from the theme, the toolbar
     * becomes the action bar.
     */
    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mToolbar = new DtToolbar(this);
        mToolbar.setId(getToolbarId());
        root.addView(mToolbar, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        toolbarDivide = new View(this);
        toolbarDivide.setBackgroundColor(ContextUtils.getColor(R.color.common_divider));
        root.addView(toolbarDivide, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        View page = getLayoutInflater().inflate(layoutResID, root, false);
        root.addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        super.setContentView(root);
        if (getSupportActionBar() == null) {
            setSupportActionBar(mToolbar);
        }
        mActionBar = getSupportActionBar();
    }

    protected void showToolbarDivide() {
        if (toolbarDivide != null) {
            toolbarDivide.setVisibility(View.VISIBLE);
        }
    }

    protected void hideToolbarDivide() {
        if (toolbarDivide != null) {
            toolbarDivide.setVisibility(View.GONE);
        }
    }

    /** Whether the loaded conversation is pinned to the top of the session list. */
    protected boolean isPinned() {
        return displayConversation != null && displayConversation.mConversation != null
                && displayConversation.mConversation.getTop() > 0;
    }

    /** Called once the page is built for the loaded conversation; its id becomes the page's. */
    protected void onConversationReady(Conversation conversation) {
        if (conversation != null && conversation.conversationId() != null) {
            conversationId = conversation.conversationId();
        }
    }

    /** Called once the page's views are set up; the base shows every item as laid out. */
    protected void initSettingItems() {
    }

    /**
     * Hooks of a page that shows or hides parts of its layout (header, loading, divider, bottom
     * bar, footer); the base has none of these parts.
     */
    protected void setHeaderVisible(boolean visible) {
    }

    public void setLoadingVisible(boolean visible) {
    }

    public void setDividerVisible(boolean visible) {
    }

    public void setBottomVisible(boolean visible) {
    }

    public void setFooterVisible(boolean visible) {
    }

    /** The extras the page was opened with, handed to the setting plugins. */
    protected Bundle getPluginExtras() {
        return getIntent() == null ? null : getIntent().getExtras();
    }
}
