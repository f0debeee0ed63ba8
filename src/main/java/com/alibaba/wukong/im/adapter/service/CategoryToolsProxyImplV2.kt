/*
 * Sorts conversations into a fixed set of numbered categories using their type, tag, top value and
 * notification flag, and decides whether a conversation should be excluded from a requested
 * category. The two visibility methods share identical logic. In strict mode, a stored category of
 * 0 is replaced by one derived in priority order: top, muted, group, biz, function, otherwise 5.
 * The result is true when the requested category differs from that category. The category list is
 * fixed, and several predicates always return false.
 */
package com.alibaba.wukong.im.adapter.service

import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.category.CategoryObject
import com.alibaba.wukong.im.category.CategoryToolsProxy

class CategoryToolsProxyImplV2 : CategoryToolsProxy {
    override fun isBizConversation(conversation: Conversation?): Boolean {
        // Biz requires type 2 with tag 0, 2 or 13, so type 2 with tag 13 is biz but type 1 with
        // tag 13 is not.
        return conversation != null && conversation.type() == 2 && (conversation.tag() == 0L || conversation.tag() == 2L || conversation.tag() == 13L)
    }

    override fun isGroupConversation(conversation: Conversation?): Boolean {
        // Group requires type 1 with tag 0, 4 or 9.
        return conversation != null && conversation.type() == 1 && (conversation.tag() == 0L || conversation.tag() == 4L || conversation.tag() == 9L)
    }

    override fun isFunctionConversation(conversation: Conversation?): Boolean {
        // Only the tag is checked here, so a tag-7 conversation of any type counts as a function
        // conversation.
        return conversation != null && conversation.tag() == 7L
    }

    override fun isTopConversation(conversation: Conversation?): Boolean {
        return conversation != null && conversation.top > 0L
    }

    override fun isSubConvEntrance(conversation: Conversation?): Boolean {
        // A conversation with notifications disabled counts as a sub-conversation entrance.
        return conversation != null && !conversation.isNotificationEnabled
    }

    override fun isVisibleInCategoryLegacy(conversation: Conversation?, isStrictMode: Boolean, categoryId: Long, preCategoryId: Long): Boolean {
        if (conversation == null) return false
        if (isStrictMode) {
            // A stored category outside 0–6 yields true for every requested category.
            if (isValidCategoryId(conversation.categoryId)) {
                // Conversations without a category are assigned one from their properties
                if (conversation.categoryId == 0L) {
                    // Order decides overlaps: a pinned group conversation (type 1, tag 0, top 5)
                    // resolves to 1, not 2, so requesting category 1 returns false and requesting
                    // 2 returns true.
                    if (conversation.top > 0L) {
                        return categoryId != 1L
                    } else if (isSubConvEntrance(conversation)) {
                        return categoryId != 6L
                    } else if (isGroupConversation(conversation)) {
                        return categoryId != 2L
                    } else if (isBizConversation(conversation)) {
                        return categoryId != 3L
                    } else if (isFunctionConversation(conversation)) {
                        return categoryId != 4L
                    } else {
                        return categoryId != 5L
                    }
                } else if (conversation.categoryId != categoryId) {
                    return true
                } else {
                    return false
                }
            } else {
                return true
            }
        } else {
            // Non-strict mode compares the stored category directly, with no derivation for
            // category 0.
            return categoryId != conversation.categoryId
        }
    }

    /**
     * Same rules as isVisibleInCategoryLegacy, without preCategoryId; a change to one must be
     * mirrored in the other to keep them consistent.
     */
    override fun shouldShowInCategory(conversation: Conversation?, isStrictMode: Boolean, categoryId: Long): Boolean {
        if (conversation == null) return false
        if (isStrictMode) {
            if (isValidCategoryId(conversation.categoryId)) {
                // Conversations without a category are assigned one from their properties
                if (conversation.categoryId == 0L) {
                    if (conversation.top > 0L) {
                        return categoryId != 1L
                    } else if (isSubConvEntrance(conversation)) {
                        return categoryId != 6L
                    } else if (isGroupConversation(conversation)) {
                        return categoryId != 2L
                    } else if (isBizConversation(conversation)) {
                        return categoryId != 3L
                    } else if (isFunctionConversation(conversation)) {
                        return categoryId != 4L
                    } else {
                        return categoryId != 5L
                    }
                } else if (conversation.categoryId != categoryId) {
                    return true
                } else {
                    return false
                }
            } else {
                return true
            }
        } else {
            return categoryId != conversation.categoryId
        }
    }

    /**
     * A new list is built on each call from the pairs (1,1), (2,2), (3,3), (5,4) and (6,5), so
     * callers can modify it freely.
     */
    override fun getAllCategories(): MutableList<CategoryObject> {
        val list: MutableList<CategoryObject> = mutableListOf()
        val category = CategoryObject(1, 1)
        list.add(category)
        val category1 = CategoryObject(2, 2)
        list.add(category1)
        val category2 = CategoryObject(3, 3)
        list.add(category2)
        val category5 = CategoryObject(5, 4)
        list.add(category5)
        val category6 = CategoryObject(6, 5)
        list.add(category6)
        return list
    }

    override fun isValidCategoryId(categoryId: Long): Boolean {
        // Accepts exactly 0 through 6.
        return categoryId == 0L || categoryId == 2L || categoryId == 3L || categoryId == 4L || categoryId == 5L || categoryId == 1L || categoryId == 6L
    }

    override fun belongsToCategory(conversation: Conversation?, categoryId: Long): Boolean {
        // Always false, whatever the arguments.
        return false
    }

    override fun isCategoryEnabled(): Boolean {
        return true
    }

    override fun isIllegalCategoryId(categoryId: Long): Boolean {
        // Non-positive values and 7–999 are illegal, while 1000 and above pass. For example, 7
        // gives true and 1000 gives false. Note that 0 is illegal here although isValidCategoryId
        // accepts it.
        return categoryId <= 0 || (categoryId > 6 && categoryId < 1000)
    }

    override fun isCustomConversation(conversation: Conversation?): Boolean {
        return false
    }

    override fun isPinnedToCategory(conversation: Conversation?, categoryId: Long): Boolean {
        return false
    }

    override fun isNotInCategory(conversation: Conversation?, categoryId: Long): Boolean {
        return false
    }
}
