/*
 * Answers category questions about conversations: which ids are valid or illegal, what kind a
 * conversation is, whether it shows in a category, and which categories exist. Once a static proxy
 * is set, it takes over each query. Without one, every method falls back to rules built from
 * CategoryConst ids and the conversation's type, tag, top value, notification setting and
 * extension. updateCategoryIds never consults the proxy; it re-fetches conversations from the
 * server and posts change events.
 */
package com.alibaba.wukong.im.category;

import android.text.TextUtils;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.base.TraceUtil;
import com.alibaba.wukong.im.conversation.ConversationEventPoster;
import com.alibaba.wukong.im.gray.GrayUtils;

import java.util.ArrayList;
import java.util.List;

public class CategoryTools {

    /**
     * Read and written by all callers with no synchronization. Null means the built-in rules
     * apply.
     */
    private static CategoryToolsProxy proxy;

    public static void setProxy(CategoryToolsProxy proxy) {
        CategoryTools.proxy = proxy;
    }


    /**
     * The built-in rule accepts only ids 0 through 6, so user-created ids from 1000 up are not
     * valid here.
     */
    public static boolean isValidCategoryId(long categoryId) {
        if (proxy != null) {
            return proxy.isValidCategoryId(categoryId);
        }
        return categoryId == CategoryConst.CATEGORY_UNCATEGORIZED
                || categoryId == CategoryConst.CATEGORY_CHAT
                || categoryId == CategoryConst.CATEGORY_SMART
                || categoryId == CategoryConst.CATEGORY_GROUP
                || categoryId == CategoryConst.CATEGORY_OTHER
                || categoryId == CategoryConst.CATEGORY_TOP
                || categoryId == CategoryConst.CATEGORY_SUBSCRIPTION;
    }

    /**
     * Without a proxy, a conversation counts as biz when its type is 2 and its tag is 0, 2 or 13.
     * A null conversation is always false, even when a proxy is set.
     */
    public static boolean isBizConversation(Conversation conversation) {
        if (conversation == null) {
            return false;
        }

        if (proxy != null) {
            return proxy.isBizConversation(conversation);
        } else {
            return conversation.type() == 2
                    && (conversation.tag() == 0L
                    || conversation.tag() == 2L
                    || conversation.tag() == 13L);
        }
    }

    /**
     * Without a proxy, this and the next three checks always return false. Unlike the other
     * checks, they pass a null conversation straight to the proxy.
     */
    public static boolean belongsToCategory(Conversation conversation, long categoryId) {
        if (proxy != null) {
            return proxy.belongsToCategory(conversation, categoryId);
        }
        return false;
    }

    public static boolean isPinnedToCategory(Conversation conversation, long categoryId) {
        if (proxy != null) {
            return proxy.isPinnedToCategory(conversation, categoryId);
        }

        return false;
    }

    public static boolean isNotInCategory(Conversation conversation, long categoryId) {
        if (proxy != null) {
            return proxy.isNotInCategory(conversation, categoryId);
        }

        return false;
    }

    public static boolean isCustomConversation(Conversation conversation) {
        if (proxy != null) {
            return proxy.isCustomConversation(conversation);
        }

        return false;
    }

    /**
     * Built-in rule: type 1 with tag 0, 4 or 9.
     */
    public static boolean isGroupConversation(Conversation conversation) {
        if (conversation == null) {
            return false;
        }

        if (proxy != null) {
            return proxy.isGroupConversation(conversation);
        } else {
            return conversation.type() == 1
                    && (conversation.tag() == 0L
                    || conversation.tag() == 4L
                    || conversation.tag() == 9L);
        }
    }

    /**
     * Built-in rule: only tag 7 matters, whatever the type.
     */
    public static boolean isFunctionConversation(Conversation conversation) {
        if (conversation == null) {
            return false;
        }
        if (proxy != null) {
            return proxy.isFunctionConversation(conversation);
        } else {
            return conversation.tag() == 7L;
        }
    }

    /**
     * Built-in rule: any positive top value counts as top.
     */
    public static boolean isTopConversation(Conversation conversation) {
        if (conversation == null) {
            return false;
        }
        if (proxy != null) {
            return proxy.isTopConversation(conversation);
        } else {
            return conversation.getTop() > 0;
        }
    }

    /**
     * Built-in rule: with neither gray switch on, a conversation is an entrance whenever its
     * notifications are off. With either switch on, the funcSubConvEntrance extension must also
     * differ from "1". A missing extension passes, because TextUtils.equals of null and "1" is
     * false.
     */
    public static boolean isSubConvEntrance(Conversation conversation) {
        if (conversation == null) {
            return false;
        }
        if (proxy != null) {
            return proxy.isSubConvEntrance(conversation);
        } else {
            String inFold = conversation
                    .extension("funcSubConvEntrance");
            boolean result = !conversation.isNotificationEnabled();
            if (GrayUtils.isFuncAccountV3OrgEnabled() || GrayUtils.isFuncAccountV3NoticeEnabled()) {
                result = !conversation.isNotificationEnabled()
                        && !TextUtils.equals(inFold, "1");
            }
            return result;
        }
    }

    /**
     * The built-in rule returns true when the conversation does not sit in categoryId. With no
     * list view it just compares the two ids. With a list view there are three cases. If the
     * conversation's own id fails isValidCategoryId (e.g. custom id 1000), the result is true for
     * any categoryId. A fixed non-zero id is compared directly. An uncategorized conversation is
     * placed by the first match in the chain below.
     */
    public static boolean shouldShowInCategory(Conversation conversation, boolean hasConversationListView, long categoryId) {
        if (conversation == null) {
            return false;
        }

        if (proxy != null) {
            return proxy.shouldShowInCategory(conversation,hasConversationListView,categoryId);
        }

        if (hasConversationListView) {
            if (isValidCategoryId(conversation.getCategoryId())) {
                // Order matters: a pinned conversation that is also a group is judged only as
                // pinned. For example, getTop() 1 gives false for categoryId 1 and true for
                // categoryId 2. Further down, the chain maps group to CATEGORY_CHAT, biz to
                // CATEGORY_SMART, function to CATEGORY_GROUP, and everything else to
                // CATEGORY_OTHER.
                if (conversation.getCategoryId() == CategoryConst.CATEGORY_UNCATEGORIZED) {
                    // 1.置顶 2.订阅 3.群组 4.智能 5.功能 6.其它
                    if (conversation.getTop() > 0) {
                        return categoryId != CategoryConst.CATEGORY_TOP;
                    } else if (isSubConvEntrance(conversation)) {
                        return categoryId != CategoryConst.CATEGORY_SUBSCRIPTION;
                    } else if (isGroupConversation(conversation)) {
                        return categoryId != CategoryConst.CATEGORY_CHAT;
                    } else if (isBizConversation(conversation)) {
                        return categoryId != CategoryConst.CATEGORY_SMART;
                    } else if (isFunctionConversation(conversation)) {
                        return categoryId != CategoryConst.CATEGORY_GROUP;
                    } else {
                        return categoryId != CategoryConst.CATEGORY_OTHER;
                    }
                } else {
                    if (conversation.getCategoryId() != categoryId) {
                        return true;
                    } else {
                        return false;
                    }
                }

            } else {
                return true;
            }
        } else {
            return categoryId != conversation.getCategoryId();
        }
    }

    /**
     * Without a proxy, FIXED_CATEGORY_UNCATEGORIZED is ignored and FIXED_CATEGORY_SYSTEM serves as
     * the category id passed to shouldShowInCategory.
     */
    public static boolean isVisibleInCategoryLegacy(Conversation conversation, boolean hasConversationListView, long FIXED_CATEGORY_SYSTEM,long FIXED_CATEGORY_UNCATEGORIZED){
        if (conversation == null) {
            return false;
        }

        if (proxy != null) {
            return proxy.isVisibleInCategoryLegacy(conversation,hasConversationListView,FIXED_CATEGORY_SYSTEM,FIXED_CATEGORY_UNCATEGORIZED);
        }else {
            return shouldShowInCategory(conversation,hasConversationListView,FIXED_CATEGORY_SYSTEM);
        }
    }

    /**
     * The built-in list has six entries, indexed 1 to 6 in the order top, group, chat, smart,
     * other, subscription. Each call returns a new mutable list.
     */
    public static List<CategoryObject> getAllCategories(){
        if(proxy != null){
            return proxy.getAllCategories();
        }
        List<CategoryObject> categories = new ArrayList<>();
        categories.add(new CategoryObject(CategoryConst.CATEGORY_TOP, 1));
        categories.add(new CategoryObject(CategoryConst.CATEGORY_GROUP, 2));
        categories.add(new CategoryObject(CategoryConst.CATEGORY_CHAT, 3));
        categories.add(new CategoryObject(CategoryConst.CATEGORY_SMART, 4));
        categories.add(new CategoryObject(CategoryConst.CATEGORY_OTHER, 5));
        categories.add(new CategoryObject(CategoryConst.CATEGORY_SUBSCRIPTION, 6));
        return categories;
    }

    /**
     * The built-in list leaves out CATEGORY_GROUP and re-indexes the other five from 1 to 5. With
     * a proxy set, it returns proxy.getAllCategories(), the same list getAllCategories gives.
     */
    public static List<CategoryObject> getDefaultCategories(){
        if(proxy != null){
            return proxy.getAllCategories();
        }
        List<CategoryObject> categories = new ArrayList<>();
        categories.add(new CategoryObject(CategoryConst.CATEGORY_TOP, 1));
        categories.add(new CategoryObject(CategoryConst.CATEGORY_CHAT, 2));
        categories.add(new CategoryObject(CategoryConst.CATEGORY_SMART, 3));
        categories.add(new CategoryObject(CategoryConst.CATEGORY_OTHER, 4));
        categories.add(new CategoryObject(CategoryConst.CATEGORY_SUBSCRIPTION, 5));
        return categories;
    }

    /**
     * Because && binds tighter than ||, this reads as categoryId <= 0 || (categoryId > 6 &&
     * categoryId < 1000). So 0 and -1 are illegal, 3 is legal, 7 and 999 are illegal, and 1000 is
     * legal.
     */
    public static boolean isIllegalCategoryId(long categoryId) {
        if (proxy != null) {
            return proxy.isIllegalCategoryId(categoryId);
        }
        return categoryId <= 0 || categoryId > 6 && categoryId < CategoryConst.CATEGORY_CUSTOM_LIMIT;
    }

    /**
     * A null or empty cids list does nothing. Otherwise the listed conversations are fetched with
     * the server source forced. On success, a category-changed event and a conversations-changed
     * event are posted, each with its own copy of the result list. Failures and empty results are
     * only logged.
     */
    public static void updateCategoryIds(List<String> cids) {
        if (cids != null && !cids.isEmpty()) {
            IMEngine.getIMService(ConversationService.class).getConversations(new Callback<List<Conversation>>() {
                @Override
                public void onSuccess(List<Conversation> data) {
                    updateConversations(data);
                }

                @Override
                public void onProgress(List<Conversation> data, int progress) {
                }

                @Override
                public void onException(String code, String reason) {
                    TraceUtil.logInfoTagged(null, "[CategoryTools] updateCategoryId list conv fail code:" + code + " reason:" + reason);
                }

                private void updateConversations(List<Conversation> data) {
                    if (data != null && !data.isEmpty()) {
                        TraceUtil.logInfoTagged(null, "[CategoryTools] updateCategoryId conv list size " + data.size());
                        CategoryEventPoster.postCategoryChanged(new ArrayList<>(data));
                        ConversationEventPoster.postConversationsChanged(new ArrayList<>(data));
                    } else {
                        TraceUtil.logInfoTagged(null, "[CategoryTools] updateCategoryId conv list size 0");
                    }
                }
            }, cids, Conversation.ConversationSourceType.FORCE_FROM_SERVER);

        }
    }

    /**
     * Defaults to enabled when no proxy is set.
     */
    public static boolean isCategoryEnabled() {
        if (proxy != null) {
            return proxy.isCategoryEnabled();
        }

        return true;
    }

}
