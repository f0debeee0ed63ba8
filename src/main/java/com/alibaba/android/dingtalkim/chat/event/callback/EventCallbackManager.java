/*
 * Process-wide singleton that implements the markdown callback interface. It forwards each call to
 * one private MarkdownEventCallbackImpl, which is created together with the manager.
 */
package com.alibaba.android.dingtalkim.chat.event.callback;

import com.alibaba.android.dingtalkim.chat.event.callback.markdown.IMarkdownEventCallback;
import com.alibaba.android.dingtalkim.chat.event.callback.markdown.MarkdownEventCallbackImpl;

import java.util.Map;

/**
 * @Description 事件管理者
 */
public class EventCallbackManager implements IMarkdownEventCallback {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed manager.
     */
    private static volatile EventCallbackManager instance;

    /**
     * markdown事件
     */
    private final IMarkdownEventCallback markdownCallback = new MarkdownEventCallbackImpl();


    private EventCallbackManager() {

    }

    public static EventCallbackManager getInstance() {
        if (instance == null) {
            synchronized (EventCallbackManager.class) {
                if (instance == null) {
                    instance = new EventCallbackManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void sendMarkdownEvent(String cid, String text, Map<Long, String> atUsers) {
        // Arguments pass through unchanged; the implementation builds the payload and publishes
        // it.
        markdownCallback.sendMarkdownEvent(cid, text, atUsers);
    }
}
