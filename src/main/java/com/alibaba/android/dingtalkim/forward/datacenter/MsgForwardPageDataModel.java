/*
 * Builds and runs the handler chain that fills the forward picker's shared conversation lists and
 * maps. applyFilter stores the page's filter; load then creates fresh handlers over the same
 * collections, links them and starts the first. The chain always begins with recent chats and ends
 * with the user's own conversation, with recent forwards in between only when the gray switch is
 * on and onlyUnread was not set. The caller's callback fires once the last handler finishes.
 */
package com.alibaba.android.dingtalkim.forward.datacenter;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.imtools.CallbackWrapper;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;

import java.util.List;
import java.util.Map;

/**
 * 转发选择器数据模型
 */
public class MsgForwardPageDataModel {
  public static final String TAG = "MsgForwardPageDataCenter";

  /**
   * 页面接受的参数 是否包含聊天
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
  /**
   * 是否跳过最近转发
   */
  private boolean skipRecentForward;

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
   * 单聊peerId
   */
  protected List<Long> peerIds;

  /**
   * RecentChatFetchHandler
   */
  private RecentChatFetchHandler recentChatHandler;

  /**
   * RecentForwardFetchHandler
   */
  private RecentForwardFetchHandler recentForwardHandler;

  /**
   * MyselfConversationFetchHandler
   */
  private MyselfConversationFetchHandler myselfHandler;

  /**
   * 构造函数
   */
  public MsgForwardPageDataModel(List<DingtalkConversation> conversations, List<DingtalkConversation> extraConversations,
                                 Map<String, String> sectionTitles, Map<String, DingtalkConversation> conversationsById,
                                 List<Long> peerIds) {
    // The collections are kept by reference and handed to every handler, so results land directly
    // in the caller's objects.
    this.conversations = conversations;
    this.extraConversations = extraConversations;
    this.sectionTitles = sectionTitles;
    this.conversationsById = conversationsById;
    this.peerIds = peerIds;
  }

  /**
   * 过滤器
   */
  public void applyFilter(FilterConversationParam param) {
    includeChats = param.includeChats;
    includeGroups = param.includeGroups;
    includeSingleChats = param.includeSingleChats;
    keyword = param.keyword;
    // onlyUnread is reused here as the signal to leave out the recent-forward group.
    skipRecentForward = param.onlyUnread;
  }


  public void load(Callback<Void> callback) {
    // createHandlers reads the stored filter at this point, so applyFilter must precede load;
    // otherwise the flags stay false and the keyword null.
    createHandlers();
    ConversationFetchHandler handler = buildChain(callback);
    handler.fetch();
  }

  /**
   * 创建具体的handler
   */
  private void createHandlers() {
    recentChatHandler = new RecentChatFetchHandler(conversations, extraConversations, sectionTitles, conversationsById, peerIds);
    recentChatHandler.setFilter(includeChats, includeGroups, includeSingleChats, keyword);

    recentForwardHandler = new RecentForwardFetchHandler(conversations, extraConversations, sectionTitles, conversationsById, peerIds);

    myselfHandler = new MyselfConversationFetchHandler(conversations, extraConversations, sectionTitles, conversationsById, peerIds);
  }


  /**
   * 构建具体的chain
   */
  private ConversationFetchHandler buildChain(final Callback<Void> callback) {
    // Resulting orders are recent chats, then recent forwards, then myself; or recent chats, then
    // myself.
    if (IMGrayUtil.isForwardPageRecentForwardEnabled()) {
      if (skipRecentForward) {//只拉取最近聊天和自己
        recentChatHandler.setNextHandler(myselfHandler);
      } else {
        recentChatHandler.setNextHandler(recentForwardHandler);
        recentForwardHandler.setNextHandler(myselfHandler);
      }
    } else {
      //只拉取最近聊天和自己
      recentChatHandler.setNextHandler(myselfHandler);
    }
    // Only myselfHandler gets the finish callback because it is the last link in every chain built
    // here.
    myselfHandler.setFinishCallback(new CallbackWrapper<Void>() {
      @Override
      public void onSuccess(Void data) {
        CallbackUtils.onSuccess(callback, null);
      }
    });

    return recentChatHandler;
  }
}
