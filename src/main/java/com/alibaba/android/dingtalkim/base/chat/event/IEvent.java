/*
 * Contract every chat event implements: setters fill context, module type, message, typed data,
 * params and callback, and getters read them back for whoever receives the event.
 */
package com.alibaba.android.dingtalkim.base.chat.event;

import android.content.Context;

import com.alibaba.wukong.im.Message;

import java.util.Map;

public interface IEvent<T> {
    void setContext(Context context);

    void setCallback(IEventCallback callback);

    void setModuleType(ModuleType moduleType);

    void setMessage(Message message);

    void setData(T data);

    void setParams(Map<String, String> map);

    ModuleType getModuleType();

    T getData();

    Context getContext();

    IEventCallback getCallback();

    Map<String, String> getParams();

    Message getMessage();
}
