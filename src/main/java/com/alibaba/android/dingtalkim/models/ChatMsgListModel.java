package com.alibaba.android.dingtalkim.models;

import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The messages that a chat page has loaded, kept in message order. Added messages are merged in, held ones
 * take a newer state where asked (a recall), removed ones are taken out, and the listener is told of
 * the new list, with the tag that the caller passed.
 */
public class ChatMsgListModel {

    /** Told after the list has changed. */
    public interface OnDataChangeListener {
        void onDataChanged(List<Message> messages, Object tag);
    }

    /** Gets the messages of a load once they are ready to be shown. */
    public interface DispatchableCancelableCallback {
        void onResult(List<Message> messages);
    }

    private final List<Message> messages = new ArrayList<>();

    /** The live list, in message order. */
    public List<Message> getMessages() {
        return messages;
    }

    public void addMessages(List<Message> added, OnDataChangeListener listener, Object tag) {
        if (added == null || added.isEmpty()) {
            return;
        }
        for (Message message : added) {
            if (message != null && !messages.contains(message)) {
                messages.add(message);
            }
        }
        Collections.sort(messages);
        if (listener != null) {
            listener.onDataChanged(messages, tag);
        }
    }

    /** The messages held take these newer states (a recall); the others are left out. */
    public void updateMessages(List<Message> changed, OnDataChangeListener listener, Object tag) {
        boolean held = false;
        for (Message message : changed == null ? new ArrayList<Message>() : changed) {
            int at = messages.indexOf(message);
            if (at >= 0) {
                messages.set(at, message);
                held = true;
            }
        }
        if (held && listener != null) {
            listener.onDataChanged(messages, tag);
        }
    }

    /** Takes the messages out (deleted from this device), and tells the listener of the list left. */
    public void removeMessages(List<Message> removed, OnDataChangeListener listener, Object tag) {
        if (removed != null && messages.removeAll(removed) && listener != null) {
            listener.onDataChanged(messages, tag);
        }
    }
}
