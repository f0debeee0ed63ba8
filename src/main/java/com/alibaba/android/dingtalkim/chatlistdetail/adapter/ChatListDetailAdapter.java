/*
 * Backs the chat-history detail list, where each row is a ChatDetailModel whose resolved view type
 * picks a holder from the factory. getView reuses a recycled view only when its holder has the
 * same type. It then pushes the adapter-wide timestamp, anchor message and conversation into the
 * holder before binding the row. Rich-text card holders found during binding are collected, so
 * refreshRichTextCards can refresh them all later.
 */
package com.alibaba.android.dingtalkim.chatlistdetail.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalkbase.widgets.AbsListAdapter;
import com.alibaba.android.dingtalkim.base.msgsearch.ChatDetailViewType;
import com.alibaba.android.dingtalkim.chatlistdetail.viewmodel.ChatDetailModel;
import com.alibaba.android.dingtalkim.chatlistdetail.viewmodel.ChatDetailViewTypeUtil;
import com.alibaba.android.dingtalkim.mdrender.MdBizProvider;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 聊天记录adapter
 *
 */
public class ChatListDetailAdapter extends AbsListAdapter<ChatDetailModel> {

    private long timestamp;
    private final MdBizProvider mdBizProvider;
    private Message anchorMessage;
    private Conversation conversation;
    /**
     * Holders are added on each bind and never removed; the set ignores repeated adds of the same
     * holder.
     */
    private Set<ChatDetailRichTextCardViewHolder> richTextHolders = new HashSet<>();

    public ChatListDetailAdapter(Activity activity, MdBizProvider mdBizProvider, List<ChatDetailModel> detailList) {
        super(activity);
        this.activity = activity;
        this.mdBizProvider = mdBizProvider;
        setItems(detailList);
    }

    @Override
    public String getItemKey(ChatDetailModel data) {
        // Rows are keyed by message id as a string; a null model has no key.
        if (data == null) {
            return null;
        }
        return String.valueOf(data.msgId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        // A recycled view whose holder has another type cannot be rebound, so it is dropped and a
        // new holder is built. Every view this adapter creates carries its holder as a tag, which
        // the cast relies on.
        if (convertView != null && ((AbsChatDetailViewHolder) convertView.getTag()).getViewType() != viewType) {
            convertView = null;
        }
        AbsChatDetailViewHolder holder;
        View view;
        if (convertView == null) {
            holder = ChatListDetailViewHolderFactory.createIMChatDetailViewHolder(activity, ChatDetailViewTypeUtil.fromOrdinal(viewType), mdBizProvider);
            view = holder.createView(activity);
            view.setTag(holder);
        } else {
            holder = (AbsChatDetailViewHolder) convertView.getTag();
            view = convertView;
        }
        // The context is set before bindModel and bindView, so binding sees this row's list,
        // timestamp, anchor message, conversation and type; the list parent is passed to bindView
        // as its view.
        holder.setBodyView(parent);
        holder.setDingId(timestamp);
        holder.setMessage(anchorMessage);
        holder.setConversation(conversation);
        holder.setViewType(viewType);
        holder.bindModel(items, position);
        holder.bindView(parent, false);
        if (holder instanceof IMChatDetailViewHolder) {
            AbsChatDetailStubViewHolder baseStubViewHolder = ((IMChatDetailViewHolder) holder).refreshView();
            if (baseStubViewHolder instanceof ChatDetailRichTextCardViewHolder) {
                richTextHolders.add((ChatDetailRichTextCardViewHolder) baseStubViewHolder);
            }
        }
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // The row's view type is the ordinal of its resolved ChatDetailViewType; positions outside
        // the list fall back to the parent class's value.
        if (position >= 0 && position < items.size()) {
            ChatDetailViewType type = ChatDetailViewTypeUtil.resolveViewType((items.get(position)));
            return type.ordinal();
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every ordinal getItemViewType can return, so each ChatDetailViewType value
        // counts as one type.
        return ChatDetailViewType.values().length;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public void setAnchorMessage(Message anchorMessage) {
        this.anchorMessage = anchorMessage;
    }

    /**
     * Calls refreshView on every rich-text holder collected in getView so far.
     */
    public void refreshRichTextCards() {
        for (ChatDetailRichTextCardViewHolder holder : richTextHolders) {
            holder.refreshView();
        }
    }
}
