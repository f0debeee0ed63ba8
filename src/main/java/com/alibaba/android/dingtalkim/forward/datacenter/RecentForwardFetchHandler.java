/*
 * Middle link of the chain when recent forwards are enabled: it asks ForwardDataCenter for
 * recently forwarded conversations without the self chat and puts them before the recent chats
 * already in the shared list, under the recent-forward section. Every outcome, including an empty
 * record, ends in finish.
 */
package com.alibaba.android.dingtalkim.forward.datacenter;

import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.base.util.ListUtils;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.wukong.Callback;

import java.util.List;
import java.util.Map;

/**
 * 最近转发
 */
public class RecentForwardFetchHandler extends ConversationFetchHandler {
  public static final String TAG = "RecentForwardHandler";

  public RecentForwardFetchHandler(List<DingtalkConversation> conversations,
                                   List<DingtalkConversation> extraConversations,
                                   Map<String, String> sectionTitles,
                                   Map<String,
                                           DingtalkConversation> conversationsById,
                                   List<Long> peerIds) {
    super(conversations, extraConversations, sectionTitles, conversationsById, peerIds);
  }

  @Override
  public void fetch() {
    ForwardDataCenter dataCenter = ForwardDataCenter.getInstance();
    // false excludes the self chat, which MyselfConversationFetchHandler adds later.
    dataCenter.getRecentForwardConversations(false, new Callback<List<DingtalkConversation>>() {
      @Override
      public void onSuccess(List<DingtalkConversation> conversations) {
        handleConversations(conversations);
      }

      @Override
      public void onException(String code, String reason) {
        // An empty record also arrives here as code -1, and the chain simply moves on.
        IMTraceUtils.trace(TAG, new String[]{"getRecentForwardConversation getConversations fail, code=",
                code, ",reason=", reason});

        finish();
      }

      @Override
      public void onProgress(List<DingtalkConversation> dingtalkConversations, int i) {

      }

      /**
       * 处理会话
       */
      private void handleConversations(List<DingtalkConversation> conversations) {
        // addSection runs on the forward list before insertion, so the title is keyed by the first
        // forwarded conversation; they are then inserted at index 0 ahead of the recent chats,
        // while conversationsById and peerIds are left unchanged.
        if (!ListUtils.isEmpty(conversations)) {
          addSection(conversations);
          RecentForwardFetchHandler.this.conversations.addAll(0, conversations);
        }

        finish();
      }

    });
  }

  @Override
  protected String getSectionTitle() {
    return ContextUtils.getString(R.string.dt_recent_forward_item_title);
  }
}
