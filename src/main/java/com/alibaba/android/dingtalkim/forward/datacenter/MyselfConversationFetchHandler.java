/*
 * Final link of the forward picker's chain: it loads the single chat the current user has with
 * themself and puts it at the top of the shared conversation list under the recommended-chat
 * section. Its fetch always ends in finish, whether the uid is missing, the lookup fails or the
 * conversation is added, so the chain's callback still fires.
 */
package com.alibaba.android.dingtalkim.forward.datacenter;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 拉取自己
 */
public class MyselfConversationFetchHandler extends ConversationFetchHandler {
  public static final String TAG = "MyselfConversationHandler";

  public MyselfConversationFetchHandler(List<DingtalkConversation> conversations,
                                        List<DingtalkConversation> extraConversations,
                                        Map<String, String> sectionTitles,
                                        Map<String,
                                                DingtalkConversation> conversationsById,
                                        List<Long> peerIds) {
    super(conversations, extraConversations, sectionTitles, conversationsById, peerIds);
  }

  @Override
  public void fetch() {
    // The self cid pairs the uid with itself; a uid of 0 or less skips the lookup and finishes at
    // once.
    final long uid = DingtalkBase.getInstance().getDDContext().getCurrentUid();
    String cid = ConversationUtils.buildSingleCid(uid, uid);
    if (uid > 0) {
      IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {
        @Override
        public void onSuccess(Conversation conversation) {
          handleConversation(conversation);
        }

        @Override
        public void onException(String code, String reason) {
          finish();
          IMTraceUtils.trace(TAG, new String[]{"forward load my profile fail:", code, ", reason:", reason});
        }

        @Override
        public void onProgress(Conversation conversation, int i) {

        }

        /**
         * 处理会话
         */
        private void handleConversation(Conversation conversation) {
          if (conversation != null) {
            DingtalkConversation dingtalkConversation = DingtalkConversation.castToDisplay(conversation);
            if (dingtalkConversation != null && dingtalkConversation.mConversation != null) {
              // Display type 2 is set, and the entry is registered in every shared collection: its
              // section title, position 0 of conversations, its uid in peerIds and its id in
              // conversationsById.
              dingtalkConversation.setDisplayType(2);
              List<DingtalkConversation> dingtalkConversations = new ArrayList<>();
              dingtalkConversations.add(dingtalkConversation);
              // Running last and inserting at index 0, it puts the self chat ahead of the
              // recent-forward and recent-chat entries added earlier.
              addSection(dingtalkConversations);

              //加到消息列表的最前面
              conversations.add(0, dingtalkConversation);
              peerIds.add(uid);
              conversationsById.put(dingtalkConversation.mConversation.conversationId(), dingtalkConversation);
            }
          }
          // A null or unconvertible conversation is skipped, but the chain still continues.
          finish();
        }
      }, cid);
    } else {
      finish();
    }
  }

  @Override
  protected String getSectionTitle() {
    return ContextUtils.getString(R.string.dt_conversation_recommend_chat);
  }
}
