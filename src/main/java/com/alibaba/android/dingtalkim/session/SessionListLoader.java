package com.alibaba.android.dingtalkim.session;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationChangeListener;
import com.alibaba.wukong.im.ConversationListener;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.adapter.AimServiceManager;
import com.alibaba.wukong.im.category.CategoryObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads the conversation list of the session screen from the engine, page by page, keeps it up
 * to date through the engine's conversation listeners and hands it to its listener: conversations
 * on top first (newest stay-on-top first), then the most recently changed. Only the conversations
 * that the user is in are shown. A category, when one is applied, keeps only its conversations;
 * the conversation filter then removes what it wants.
 */
public class SessionListLoader {

    /** What the list screen hears from the loader; called on the main thread. */
    public interface Listener {
        void onConversationsChanged(ArrayList<DingtalkConversation> conversations, int unreadCount);

        void onLoadingChanged(boolean loading, boolean refresh);

        void onLoadFailed(String reason);
    }

    public static final int PAGE_SIZE = 100;

    private final Listener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Everything loaded from the engine so far, before category and filter. */
    private final List<Conversation> loaded = new ArrayList<>();
    /** What the view shows. */
    private final ArrayList<DingtalkConversation> conversations = new ArrayList<>();
    private IMInterface.ConversationFilter filter;
    private CategoryObject category;
    private boolean initialized;
    private boolean loading;
    private boolean hasMore = true;
    /** Bumped on each reload so that the pages of an older load are dropped. */
    private int loadGeneration;

    private final Runnable reloadRunnable = this::refreshConversations;

    private final ConversationListener conversationListener = new ConversationListener() {
        @Override
        public void onAdded(List<Conversation> list) {
            scheduleReload();
        }

        @Override
        public void onRemoved(List<Conversation> list) {
            scheduleReload();
        }

        @Override
        public void onRefreshed(List<Conversation> list) {
            scheduleReload();
        }
    };

    private final ConversationChangeListener conversationChangeListener = new ConversationChangeListener() {
        @Override
        public void onChanged(List<Conversation> list) {
            scheduleReload();
        }

        @Override
        public void onLatestMessageChanged(List<Conversation> list) {
            scheduleReload();
        }

        @Override
        public void onUnreadCountChanged(List<Conversation> list) {
            scheduleReload();
        }

        @Override
        public void onTopChanged(List<Conversation> list) {
            scheduleReload();
        }

        @Override
        public void onStatusChanged(List<Conversation> list) {
            scheduleReload();
        }
    };

    public SessionListLoader(Listener listener) {
        this.listener = listener;
    }

    private static ConversationService service() {
        return IMEngine.getIMService(ConversationService.class);
    }

    /** Starts hearing the engine and loads the first page. */
    public void start() {
        ConversationService service = service();
        if (service != null) {
            service.addConversationListener(conversationListener);
            service.addConversationChangeListener(conversationChangeListener);
        }
        refreshConversations();
    }

    public void destroy() {
        loadGeneration++;
        mainHandler.removeCallbacksAndMessages(null);
        ConversationService service = service();
        if (service != null) {
            service.removeConversationListener(conversationListener);
            service.removeConversationChangeListener(conversationChangeListener);
        }
    }

    /** Many changes in a row give one reload. */
    private void scheduleReload() {
        mainHandler.removeCallbacks(reloadRunnable);
        mainHandler.postDelayed(reloadRunnable, 300L);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public ArrayList<DingtalkConversation> getConversations() {
        return conversations;
    }

    public void applyCategory(CategoryObject category) {
        this.category = category;
        showLoaded();
    }

    public void applyConversationFilter(IMInterface.ConversationFilter filter) {
        this.filter = filter;
        showLoaded();
    }

    public boolean hasMoreConversations() {
        return hasMore;
    }

    /** Loads the first page again; the pages loaded before are replaced. */
    public void refreshConversations() {
        loadGeneration++;
        loading = false;
        loadPage(0, loadGeneration, Math.max(PAGE_SIZE, loaded.size()));
    }

    /** The next page after what is loaded; nothing while a load runs or when all are loaded. */
    public void loadMore() {
        if (!loading && hasMore) {
            loadPage(loaded.size(), loadGeneration, PAGE_SIZE);
        }
    }

    private void loadPage(final int offset, final int generation, final int count) {
        ConversationService service = service();
        if (service == null || AimServiceManager.Companion.getInstance().getConvService() == null) { // not signed in yet: nothing to list
            listener.onConversationsChanged(conversations, 0);
            return;
        }
        loading = true;
        listener.onLoadingChanged(true, offset == 0);
        service.listConversations(new Callback<List<Conversation>>() {
            @Override
            public void onSuccess(final List<Conversation> page) {
                mainHandler.post(() -> onPage(generation, offset, count,
                        page == null ? null : page.subList(Math.min(offset, page.size()), page.size())));
            }

            @Override
            public void onException(String code, String reason) {
                mainHandler.post(() -> {
                    if (generation == loadGeneration) {
                        loading = false;
                        listener.onLoadingChanged(false, offset == 0);
                        listener.onLoadFailed(reason);
                    }
                });
            }

            @Override
            public void onProgress(List<Conversation> data, int progress) {
            }
        }, offset + count, Conversation.TYPE_SINGLE | Conversation.TYPE_GROUP);
    }

    private void onPage(int generation, int offset, int count, List<Conversation> page) {
        if (generation != loadGeneration) {
            return;
        }
        loading = false;
        initialized = true;
        if (offset == 0) {
            loaded.clear();
        }
        if (page != null) {
            loaded.addAll(page);
        }
        hasMore = page != null && page.size() >= count;
        listener.onLoadingChanged(false, offset == 0);
        showLoaded();
    }

    /** Applies category, filter and order to what is loaded and shows it. */
    private void showLoaded() {
        List<Conversation> list = new ArrayList<>();
        for (Conversation conversation : loaded) {
            // only the conversations that the user is in: not a group he left, was taken out of, or that was disbanded
            if (conversation != null && conversation.isValid() && (category == null || conversation.getCategoryId() == category.id)) {
                list.add(conversation);
            }
        }
        if (filter != null) {
            filter.filter(list);
        }
        Collections.sort(list, (a, b) -> {
            if (a.getTop() != b.getTop()) {
                return Long.compare(b.getTop(), a.getTop());
            }
            return Long.compare(b.getLastModify(), a.getLastModify());
        });
        ArrayList<DingtalkConversation> display = new ArrayList<>(list.size());
        int unread = 0;
        for (Conversation conversation : list) {
            display.add(DingtalkConversation.castToDisplay(conversation));
            unread += Math.max(0, conversation.unreadMessageCount());
        }
        if (filter != null) {
            filter.filterDisplay(display);
        }
        conversations.clear();
        conversations.addAll(display);
        listener.onConversationsChanged(conversations, unread);
    }

    public ConversationChangeListener getConversationChangeListener() {
        return conversationChangeListener;
    }

    public ConversationListener getConversationListener() {
        return conversationListener;
    }

}
