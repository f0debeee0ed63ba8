/*
 * A lazily created, process-wide singleton that owns a ShoppingAggregationManager and forwards
 * conversation-service events to it. On first creation it registers one conversation listener and
 * one change listener, and none of the code here unregisters them. Each conversation-list event is
 * passed on only when aggregation is enabled and the list contains a shopping conversation. Group
 * removals carry only ids, so they need aggregation to be enabled and nothing more. reset destroys
 * the current manager and makes a new one. The listeners read the field at each event, so later
 * events go to the new manager.
 */
package com.alibaba.android.dingtalkim.imtools.scene;

import com.alibaba.android.dingtalkim.session.ShoppingAggregationManager;
import com.alibaba.android.dingtalkim.session.ShoppingConversationUtil;
import com.alibaba.android.dingtalkim.utils.CollectionUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationChangeListener;
import com.alibaba.wukong.im.ConversationListener;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.List;

public class ShoppingFunctionManager {

    /**
     * volatile lets the double-checked lock in getInstance hand other threads a fully constructed
     * instance without locking after the first call.
     */
    private volatile static ShoppingFunctionManager instance;

    /**
     * Not final because reset replaces it. A reference obtained earlier from getAggregationManager
     * still points to the destroyed manager.
     */
    private ShoppingAggregationManager aggregationManager;

    private ShoppingFunctionManager() {
        aggregationManager = new ShoppingAggregationManager();
        // The listener fields are assigned by their initializers before the constructor body runs,
        // so they are non-null here even though they are declared further down.
        registerListeners();
    }

    public static ShoppingFunctionManager getInstance() {
        if(instance == null) {
            synchronized (ShoppingFunctionManager.class) {
                if(instance == null) {
                    instance = new ShoppingFunctionManager();
                }
            }
        }
        return instance;
    }

    public ShoppingAggregationManager getAggregationManager() {
        return aggregationManager;
    }

    private void registerListeners() {
        IMEngine.getIMService(ConversationService.class).addConversationListener(listener);
        IMEngine.getIMService(ConversationService.class).addConversationChangeListener(changeListener);
    }

    private ConversationChangeListener changeListener = new ConversationChangeListener() {
        @Override
        public void onLatestMessageChanged(List<Conversation> list) {

            if (shouldHandle(list)) {
                aggregationManager.onLatestMessageChanged(CollectionUtils.copyOf(list));
            }
        }

        @Override
        public void onUnreadCountChanged(List<Conversation> list) {

            if (shouldHandle(list)) {
                aggregationManager.onUnreadCountChanged(CollectionUtils.copyOf(list));
            }
        }

        @Override
        public void onDraftChanged(List<Conversation> list) {

            if (shouldHandle(list)) {
                aggregationManager.onDraftChanged(CollectionUtils.copyOf(list));
            }
        }

        @Override
        public void onGroupRemoved(List<String> list) {

            // The event carries group ids rather than conversations, so the shopping-conversation
            // check cannot apply.
            if (aggregationManager.isEnabled()) {
                aggregationManager.onGroupsRemoved(CollectionUtils.copyOf(list));
            }
        }
    };

    private ConversationListener listener = new ConversationListener() {
        @Override
        public void onAdded(List<Conversation> conversations) {
            if (shouldHandle(conversations)) {
                aggregationManager.onConversationsAdded(CollectionUtils.copyOf(conversations));
            }
        }

        @Override
        public void onRemoved(List<Conversation> conversations) {
            if (shouldHandle(conversations)) {
                aggregationManager.onConversationsRemoved(CollectionUtils.copyOf(conversations));
            }
        }

        @Override
        public void onRefreshed(List<Conversation> conversations) {
            if (shouldHandle(conversations)) {
                aggregationManager.onConversationsRefreshed(CollectionUtils.copyOf(conversations));
            }
        }
    };

    /**
     * The registered listeners are not touched, so events keep flowing and reach the new manager
     * from the next callback on.
     */
    public void reset() {
        aggregationManager.destroy();
        aggregationManager = new ShoppingAggregationManager();
    }

    /**
     * Both conditions must hold. A list with no shopping conversation is dropped as a whole, while
     * a mixed list is forwarded in full.
     */
    private boolean shouldHandle(List<Conversation> conversations) {
        return aggregationManager.isEnabled() && ShoppingConversationUtil.containsShoppingConversation(conversations);
    }
}
