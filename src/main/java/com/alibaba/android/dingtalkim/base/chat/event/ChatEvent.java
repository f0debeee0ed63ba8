/*
 * Base event carrying one chat page action: context, module type, typed data, string params, a
 * callback and either one message or a list of messages. Data holds the subclass's enum action
 * type. It only stores values, so any field never set stays null.
 */
package com.alibaba.android.dingtalkim.base.chat.event;

import android.content.Context;

import com.alibaba.wukong.im.Message;

import java.util.List;
import java.util.Map;

/**
 * 具体的用在IM页面的事件,具体的每种事件都继承于此基类
 */
public abstract class ChatEvent<T> implements IEvent<T> {
    /**
     * Package-private so subclasses in this package can reach them directly; each public getter
     * returns exactly what the matching setter stored.
     */
    Context context;
    ModuleType moduleType;
    T data;
    Map<String, String> params;
    IEventCallback callback;
    /**
     * 事件操作对应的单条Message
     */
    Message message;
    /**
     * 事件操作对应的多条Message
     */
    List<Message> messages;

    @Override
    public Message getMessage() {
        return message;
    }

    /**
     * Not part of IEvent, so code holding only an IEvent cannot read the message list.
     */
    public List<Message> getMessages() {
        return messages;
    }

    @Override
    public ModuleType getModuleType() {
        return moduleType;
    }

    @Override
    public T getData() {
        return data;
    }

    @Override
    public void setModuleType(ModuleType moduleType) {
        this.moduleType = moduleType;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void setMessage(Message message) {
        this.message = message;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    @Override
    public void setData(T data) {
        this.data = data;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public IEventCallback getCallback() {
        return callback;
    }

    @Override
    public void setCallback(IEventCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
