/*
 * Wraps one stub holder that draws the body of a specific message type and relays every view and
 * data hand-off from the list to it. Each overridden setter runs the base class step first and
 * then passes the same value to the stub, so both hold the same model, conversation and views.
 */
package com.alibaba.android.dingtalkim.chatlistdetail.adapter;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalkim.base.markdown.IMdBizProvider;
import com.alibaba.android.dingtalkim.chatlistdetail.viewmodel.ChatDetailModel;
import com.alibaba.wukong.im.Conversation;

/**
 * 通用viewHolder，具体的消息的处理交给mDetailViewHolder
 */
public class IMChatDetailViewHolder extends AbsChatDetailViewHolder {

    /**
     * Package-visible so the search subclass can reach the stub's container view after binding.
     */
    final AbsChatDetailStubViewHolder stubViewHolder;

    IMChatDetailViewHolder(Activity activity, AbsChatDetailStubViewHolder mDetailViewHolder) {
        super(activity);
        stubViewHolder = mDetailViewHolder;
        // Gives the stub a back reference before any view or model is handed to it.
        stubViewHolder.setHolder(this);
    }


    /**
     * The layout and the view binding are decided entirely by the stub.
     */
    @Override
    protected int getLayoutResId() {
        return stubViewHolder.getLayoutResId();
    }

    @Override
    protected void bindView(View rootView, boolean isUserPortrait) {
        stubViewHolder.bindView(rootView, isUserPortrait);
    }

    @Override
    public void setChatDetailModel(ChatDetailModel chatDetailModel) {
        super.setChatDetailModel(chatDetailModel);
        stubViewHolder.setChatDetailModel(chatDetailModel);
    }

    @Override
    public void onItemViewCreated(View view) {
        super.onItemViewCreated(view);
        stubViewHolder.setContainerView(view);
    }

    @Override
    public void setRootView(View rootView) {
        super.setRootView(rootView);
        stubViewHolder.setStubView(rootView);
    }

    @Override
    public void setBodyView(View bodyView) {
        super.setBodyView(bodyView);
        stubViewHolder.setContentView(bodyView);
    }

    @Override
    public void setConversation(Conversation conversation) {
        super.setConversation(conversation);
        stubViewHolder.setConversation(conversation);
    }

    @Override
    public void setBizProvider(IMdBizProvider mdBizProvider) {
        super.setBizProvider(mdBizProvider);
        stubViewHolder.setBizProvider(mdBizProvider);
    }

    public AbsChatDetailStubViewHolder getStubViewHolder() {
        return stubViewHolder;
    }
}
