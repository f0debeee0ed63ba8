/*
 * First link of the forward picker's chain: it lists recent IM conversations, filters them by chat
 * type and keyword into the shared collections, drops the user's self chat, labels the group as
 * recent conversations and hands over to the next handler. The filter must be set through
 * setFilter before fetch, since the callback reads those fields. A failure is reported to
 * ForwardStatisticImpl and still calls finish, so the chain goes on.
 */
package com.alibaba.android.dingtalkim.forward.datacenter;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.forward.statistic.ForwardStatisticImpl;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.ForwardConversationUtils;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 最近聊天
 */
public class RecentChatFetchHandler extends ConversationFetchHandler {
  public static final String TAG = "RecentChatHandler";

  /**
   * 是否包含聊天
   */
  private boolean includeChats;
  /**
   * 是否包含群
   */
  private boolean includeGroups;
  /**
   * 是否包含单聊
   */
  private boolean includeSingleChats;
  /**
   * 查询关键字
   */
  private String keyword;

  public RecentChatFetchHandler(List<DingtalkConversation> conversations,
                                List<DingtalkConversation> extraConversations,
                                Map<String, String> sectionTitles,
                                Map<String,
                                    DingtalkConversation> conversationsById,
                                List<Long> peerIds) {
    super(conversations, extraConversations, sectionTitles, conversationsById, peerIds);
  }

  /**
   * Called by MsgForwardPageDataModel right after construction, with the page's filter.
   */
  public void setFilter(boolean includeChats,
                        boolean includeGroups,
                        boolean includeSingleChats,
                        String keyword) {
    this.includeChats = includeChats;
    this.includeGroups = includeGroups;
    this.includeSingleChats = includeSingleChats;
    this.keyword = keyword;
  }

  @Override
  public void fetch() {

    // Passes 500 in the same count position that ForwardDataCenter.getRecentConversations fills
    // from its count parameter.
    IMEngine.getIMService(ConversationService.class).listConversations(new Callback<List<Conversation>>() {
      @Override
      public void onSuccess(List<Conversation> conversations) {
        handleConversations(conversations);
      }

      @Override
      public void onException(String code, String reason) {
        ForwardStatisticImpl.INSTANCE.fail(code,reason);
        IMTraceUtils.trace(TAG, new String[]{"getRecentConversation listConversations fail, code=",
                code, ",reason=", reason});
        finish();
      }

      @Override
      public void onProgress(List<Conversation> conversations, int i) {

      }

      /**
       * 处理会话
       */
      private void handleConversations(List<Conversation> conversations) {
        // The helper is handed the filter plus all four shared collections to fill from the raw
        // list.
        ForwardConversationUtils.filterConversations(conversations, includeChats,
                includeGroups, includeSingleChats, keyword,
                RecentChatFetchHandler.this.conversations,
                peerIds, conversationsById,
                extraConversations);

        // Removed here since MyselfConversationFetchHandler inserts the self chat later at the
        // top.
        removeSelfConversation();

        // The section key comes from whichever conversation is first in the shared list at this
        // point.
        addSection(RecentChatFetchHandler.this.conversations);

        finish();
      }
    }, 500, 3);
  }

  @Override
  protected String getSectionTitle() {
    return ContextUtils.getString(R.string.chat_recent_conversation);
  }

  /**
   * 去除自己
   */
  private void removeSelfConversation() {
    // Scans the shared list for the self cid and removes only its first match, leaving any later
    // duplicate.
    long uid = DingtalkBase.getInstance().getDDContext().getCurrentUid();
    String cid = ConversationUtils.buildSingleCid(uid, uid);
    Iterator<DingtalkConversation> iterator = conversations.iterator();
    while (iterator.hasNext()) {
      DingtalkConversation conversation = iterator.next();
      if (conversation == null || conversation.mConversation == null) {
        continue;
      }

      if (TextUtils.equals(conversation.mConversation.conversationId(), cid)) {
        iterator.remove();
        break;
      }
    }
  }

}
