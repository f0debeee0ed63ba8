/*
 * Base of a chain of fetchers that each load one group of conversations for the forward picker
 * into collections shared by every handler in the chain. A subclass's fetch starts its own
 * asynchronous load, adds its results to the shared lists and maps, registers a section title
 * through addSection, and then calls finish. finish either starts nextHandler's fetch or, on the
 * last handler, reports success to finishCallback, so the groups are filled strictly one after
 * another in chain order.
 */
package com.alibaba.android.dingtalkim.forward.datacenter;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.base.util.ListUtils;
import com.alibaba.android.dingtalkim.imtools.ForwardConversationUtils;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;

import java.util.List;
import java.util.Map;

/**
 * 查找会话抽象类
 */
public abstract class ConversationFetchHandler {
  private final static String TAG = "ConversationFetchHandler";
  /**
   * 普通会话可见列表
   */
  protected List<DingtalkConversation> conversations;

  /**
   * 其他会话列表
   */
  protected List<DingtalkConversation> extraConversations;

  /**
   * 分组key到标题的映射
   */
  protected Map<String, String> sectionTitles;

  /**
   * 会话Id到会话的映射
   */
  protected Map<String, DingtalkConversation> conversationsById;

  /**
   * 单聊peerId列表
   */
  protected List<Long> peerIds;

  /**
   * 下一个handler
   */
  protected ConversationFetchHandler nextHandler;

  /**
   * 结束回调
   */
  protected Callback<Void> finishCallback;

  /**
   * Stores the references without copying, so every handler built from the same collections writes
   * into the same lists and maps.
   */
  public ConversationFetchHandler(List<DingtalkConversation> conversations,
                                  List<DingtalkConversation> extraConversations,
                                  Map<String, String> sectionTitles,
                                  Map<String, DingtalkConversation> conversationsById,
                                  List<Long> peerIds) {
    this.conversations = conversations;
    this.extraConversations = extraConversations;
    this.sectionTitles = sectionTitles;
    this.conversationsById = conversationsById;
    this.peerIds = peerIds;
  }

  /**
   * 设置下一个handler
   */
  public void setNextHandler(ConversationFetchHandler handler) {
    nextHandler = handler;
  }

  /**
   * 设置finishCallback
   */
  public void setFinishCallback(Callback<Void> callback) {
    finishCallback = callback;
  }

  public abstract void fetch();


  /**
   * 获取标题
   */
  protected abstract String getSectionTitle();

  /**
   * 加分组
   */
  protected void addSection(List<DingtalkConversation> conversations) {
    if (ListUtils.isEmpty(conversations)) {
      return;
    }

    // The group's title is keyed by its first conversation, so an empty list or a first entry
    // without an IM conversation adds no section.
    DingtalkConversation conversation = conversations.get(0);
    if (conversation == null || conversation.mConversation == null) {
      return;
    }

    // With the recent-forward gray switch on, the key comes from ForwardConversationUtils;
    // otherwise it is the first conversation's id. A later group whose key matches overwrites the
    // earlier title in sectionTitles.
    String sectionMapKey = null;
    if (IMGrayUtil.isForwardPageRecentForwardEnabled()) {
      sectionMapKey = ForwardConversationUtils.getSectionMapKey(conversation);
    } else {
      sectionMapKey = conversation.mConversation.conversationId();
    }
    String sectionTitle = getSectionTitle();
    sectionTitles.put(sectionMapKey, sectionTitle);
    IMTraceUtils.trace(TAG, new String[]{sectionTitle, ", sectionMapKey=", sectionMapKey,
            ", conversation title=", conversation.mConversation.title()});
  }

  /**
   * 完成回调
   */
  protected void finish() {
    // Every fetch path must end here exactly once, or later handlers never run and the final
    // callback is never reached.
    if (nextHandler != null) {
      nextHandler.fetch();
    } else {
      if (finishCallback != null) {
        CallbackUtils.onSuccess(finishCallback, null);
      } else {
        IMTraceUtils.trace(TAG, "mFinishCallback is null");
      }
    }
  }
}
