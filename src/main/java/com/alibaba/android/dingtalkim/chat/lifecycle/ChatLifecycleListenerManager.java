/*
 * Keeps one shared registry of listeners that are told when a conversation is entered or exited.
 * The listeners sit in a synchronized HashSet, so adding the same listener twice has no effect and
 * the order of calls is not defined. Both dispatch methods loop over a copy of the set, so a
 * callback may add or remove listeners while a dispatch is running.
 */
package com.alibaba.android.dingtalkim.chat.lifecycle;

import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChatLifecycleListenerManager {

    /**
     * Created eagerly when the class loads. Both dispatch methods read this instance's listeners,
     * whichever instance they are called on.
     */
    private static final ChatLifecycleListenerManager sInstance = new ChatLifecycleListenerManager();

    public static ChatLifecycleListenerManager getInstance() {
        return sInstance;
    }

    public interface LifecycleChangeListener {
        void onConversationEnter(Conversation conversation);
        void onConversationExit(Conversation conversation);
    }

    /**
     * Each add, remove and clear is synchronized on the set itself. Removing a listener that was
     * never added does nothing.
     */
    private final Set<LifecycleChangeListener> listeners = Collections.synchronizedSet(new HashSet<LifecycleChangeListener>());

    public void addListener(LifecycleChangeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(LifecycleChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Loops over a copy taken before the first callback. A listener removed during the loop is
     * still called in this round, and one added during the loop is not.
     */
    public void dispatchConversationEnter(Conversation conversation) {
        for (LifecycleChangeListener listener : getInstance().getListeners()) {
            listener.onConversationEnter(conversation);
        }
    }

    public void dispatchConversationExit(Conversation conversation) {
        for (LifecycleChangeListener listener : getInstance().getListeners()) {
            listener.onConversationExit(conversation);
        }
    }

    /**
     * The ArrayList constructor copies through the synchronized set's toArray, so the copy is
     * taken under the set's lock. The returned list is read-only and does not change when the set
     * changes later.
     */
    public List<LifecycleChangeListener> getListeners() {
        return Collections.unmodifiableList(new ArrayList<>(listeners));
    }

    public void clearListeners() {
        listeners.clear();
    }

}
