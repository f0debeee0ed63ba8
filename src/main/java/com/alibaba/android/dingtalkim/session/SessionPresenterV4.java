package com.alibaba.android.dingtalkim.session;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.session.header.deploy.expert.VoiceRecordManager;
import com.alibaba.wukong.im.ConversationChangeListener;
import com.alibaba.wukong.im.ConversationListener;
import com.alibaba.wukong.im.category.CategoryObject;

import java.util.ArrayList;

/** The presenter of the conversation list: the list's SessionListLoader seen through the contract. */
public class SessionPresenterV4 implements SessionContractV4.Presenter {

    private final SessionListLoader loader;
    private final VoiceRecordManager voiceRecordManager = new VoiceRecordManager();

    public SessionPresenterV4(SessionListLoader loader) {
        this.loader = loader;
    }

    @Override
    public void start() {
        loader.start();
    }

    @Override
    public void destroy() {
        loader.destroy();
    }

    @Override
    public boolean isInitialized() {
        return loader.isInitialized();
    }

    @Override
    public ArrayList<DingtalkConversation> getConversations() {
        return loader.getConversations();
    }

    @Override
    public void applyCategory(CategoryObject category) {
        loader.applyCategory(category);
    }

    @Override
    public void applyConversationFilter(IMInterface.ConversationFilter filter) {
        loader.applyConversationFilter(filter);
    }

    /** true reloads the list from the engine; false keeps what is loaded. */
    @Override
    public void setRefreshing(boolean refresh) {
        if (refresh) {
            loader.refreshConversations();
        }
    }

    @Override
    public boolean isEfficientMode() {
        return SessionGrayUtil.isEfficientModeOpen();
    }

    @Override
    public boolean hasMoreConversations() {
        return loader.hasMoreConversations();
    }

    @Override
    public void refreshConversations() {
        loader.refreshConversations();
    }

    @Override
    public ConversationChangeListener getConversationChangeListener() {
        return loader.getConversationChangeListener();
    }

    @Override
    public ConversationListener getConversationListener() {
        return loader.getConversationListener();
    }

    @Override
    public VoiceRecordManager getVoiceRecordManager() {
        return voiceRecordManager;
    }
}
