/*
 * Lets a host replace CategoryTools' built-in category rules. Once installed with
 * CategoryTools.setProxy, every CategoryTools query except updateCategoryIds hands its arguments
 * to the matching method here and returns that result unchanged.
 */
package com.alibaba.wukong.im.category;

import com.alibaba.wukong.im.Conversation;

import java.util.List;

public interface CategoryToolsProxy {

    boolean isValidCategoryId(long categoryId);

    boolean isBizConversation(Conversation conversation);

    boolean belongsToCategory(Conversation conversation, long categoryId);

    boolean shouldShowInCategory(Conversation conversation, boolean hasConversationListView, long categoryId);

    /**
     * Receives all four arguments, while the built-in fallback uses only the first three.
     */
    boolean isVisibleInCategoryLegacy(Conversation conversation, boolean hasConversationListView, long FIXED_CATEGORY_SYSTEM,long FIXED_CATEGORY_UNCATEGORIZED);

    boolean isCategoryEnabled();

    boolean isIllegalCategoryId(long categoryId);

    boolean isCustomConversation(Conversation conversation);

    boolean isPinnedToCategory(Conversation conversation, long categoryId);

    boolean isGroupConversation(Conversation conversation);

    boolean isNotInCategory(Conversation conversation, long categoryId);

    boolean isFunctionConversation(Conversation conversation);
    boolean isTopConversation(Conversation conversation);
    boolean isSubConvEntrance(Conversation item);
    /**
     * Serves both CategoryTools.getAllCategories and getDefaultCategories when a proxy is
     * installed.
     */
    List<CategoryObject> getAllCategories();
}
