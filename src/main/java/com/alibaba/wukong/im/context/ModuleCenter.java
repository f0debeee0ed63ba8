/*
 * Process-wide registry that hands out one shared instance each of the category RPC, category
 * cache, preferences tools, conversation cache and group-nick data center. Each getter is
 * synchronized on the registry, creates or fetches its object on the first call, and returns the
 * same reference afterwards.
 */
package com.alibaba.wukong.im.context;

import com.alibaba.wukong.im.adapter.category.CategoryCache;
import com.alibaba.wukong.im.adapter.category.CategoryRpc;
import com.alibaba.wukong.im.adapter.conversation.ConversationCache;
import com.alibaba.wukong.im.adapter.groupnick.GroupNickDataCenter;
import com.alibaba.wukong.utils.PrefsTools;

public class ModuleCenter {

    private static ModuleCenter instance;

    private CategoryRpc categoryRpc;

    private CategoryCache categoryCache;

    private PrefsTools prefsTools;

    private ConversationCache conversationCache;

    private GroupNickDataCenter groupNickDataCenter;


    /**
     * Locks the class so that concurrent first calls share one registry.
     */
    public synchronized static ModuleCenter getInstance() {
        if (instance == null) {
            instance = new ModuleCenter();
        }

        return instance;
    }

    public synchronized CategoryRpc getCategoryRpc() {
        if (categoryRpc == null) {
            categoryRpc = new CategoryRpc();
        }
        return categoryRpc;
    }

    public synchronized CategoryCache getCategoryCache() {
        if (categoryCache == null) {
            categoryCache = new CategoryCache();
        }
        return categoryCache;
    }

    /**
     * PrefsTools and ConversationCache come from their own getInstance and are only cached here;
     * the other three objects are constructed by this class.
     */
    public synchronized PrefsTools getPrefsTools() {
        if (prefsTools == null) {
            prefsTools = PrefsTools.getInstance();
        }
        return prefsTools;
    }

    public synchronized ConversationCache getConversationCache() {
        if (conversationCache == null) {
            conversationCache = ConversationCache.getInstance();
        }
        return conversationCache;
    }

    public synchronized GroupNickDataCenter getGroupNickDataCenter(){
        if (groupNickDataCenter == null){
            groupNickDataCenter = new GroupNickDataCenter();
        }
        return groupNickDataCenter;
    }
}
