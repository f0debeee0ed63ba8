/*
 * Mutable holder pairing one conversation and user with a list position and the chat record
 * results found for it. The no-argument form starts with every field null or zero, and
 * SearchComplexModel creates one that way on first request. Setters store the references as
 * passed, including the records list.
 */
package com.alibaba.taurus.models;

import com.alibaba.taurus.user.interfaze.bean.UserBean;
import com.alibaba.wukong.im.Conversation;

import java.util.List;

/**
 * 聊天搜索结果，模块定义
 */

public class ChatMessageModel {
    private Conversation conversation;
    private int position;
    private List<SearchChatRecordModel> chatRecords;


    private UserBean user;

    public ChatMessageModel() {

    }

    public ChatMessageModel(Conversation conversation, UserBean user) {
        this.conversation = conversation;
        this.user = user;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setChatRecords(List<SearchChatRecordModel> chatRecords) {
        this.chatRecords = chatRecords;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public UserBean getUser() {
        return user;
    }

    public int getPosition() {
        return position;
    }

    public List<SearchChatRecordModel> getChatRecords() {
        return chatRecords;
    }
}
