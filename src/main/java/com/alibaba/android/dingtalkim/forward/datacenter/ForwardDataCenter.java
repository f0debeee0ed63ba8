/*
 * Process-wide singleton that remembers the ids of conversations the user recently forwarded to
 * and turns them, or the recent conversation list, into display-ready DingtalkConversation lists.
 * Recorded ids live in a static newest-first list that is lazily read from app preferences and
 * written back there as a JSON string array. Both public queries load IM conversations
 * asynchronously, convert them while collecting single-chat peer ids, then fill each single chat's
 * avatar and alias from contact profiles before calling back. The recent-forward lookup also
 * prunes recorded ids that the IM service no longer returns.
 */
package com.alibaba.android.dingtalkim.forward.datacenter;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIconObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.utils.FastJsonProxy;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.base.util.ListUtils;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.ForwardConversationUtils;
import com.alibaba.android.dingtalkim.imtools.FunctionConversationHelper;
import com.alibaba.android.dingtalkim.imtools.aggregation.AggregationManager;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForwardDataCenter {
  public static final String TAG = "ForwardDataCenter";
  public static final String RECENT_CIDS_PREF_KEY = "PRE_KEY_RECENT_FORWARD_CIDS";

  /**
   * Upper bound on recent-forward conversations handed back; the stored list itself can hold one
   * more.
   */
  private static final int MAX_DISPLAY_COUNT = 5;


  private volatile static ArrayList<String> mRecordCids = new ArrayList<String>();

  /**
   * Set once preferences have been read, so loadRecordCids reads them at most once until reset.
   */
  private volatile boolean mLoaded = false;

  private ForwardDataCenter() {
  }

  private void loadRecordCids() {
    // Does nothing before login; a call made then leaves the list empty and mLoaded false, so a
    // later call retries.
    if (!AuthService.getInstance().isLogin() || mLoaded) {
      return;
    }
    String cidsInStringFormat = PreferenceUtils.getAppString(RECENT_CIDS_PREF_KEY, "");
    if (!TextUtils.isEmpty(cidsInStringFormat)) {
      // The stored string is parsed as a JSON array of strings and appended to whatever is already
      // in memory.
      List<String> cids = FastJsonProxy.parseTyped(cidsInStringFormat, new TypeReference<List<String>>() {
      }, new Feature[0]);
      if (!ListUtils.isEmpty(cids)) {
        mRecordCids.addAll(cids);
      }
    }

    // Marked loaded even when the preference is empty or parses to nothing.
    mLoaded = true;
  }

  public static ForwardDataCenter getInstance() {
    return Holder.INSTANCE;
  }

  /**
   * Holder idiom: INSTANCE is built when getInstance first touches Holder, and the JVM initialises
   * it only once.
   */
  static class Holder {
    private static final ForwardDataCenter INSTANCE = new ForwardDataCenter();

    private Holder() {
    }
  }

  /**
   * Moves cid to the front of the record and persists it; a no-op while the recent-forward gray
   * switch is off.
   */
  public void recordCid(String cid) {
    if (!IMGrayUtil.isForwardPageRecentForwardEnabled()) {
      return;
    }
    // Only an empty list triggers loading, so a non-empty in-memory list is never merged with the
    // stored one here.
    if (ListUtils.isEmpty(mRecordCids)) {
      loadRecordCids();
    }

    if (TextUtils.isEmpty(cid)) {
      return;
    }

    // Dropping an existing copy first keeps each cid at most once and moves a repeated cid to the
    // front.
    mRecordCids.remove(cid);
    // Trims the oldest entry before the insert, so a list saved by this class holds six cids or
    // fewer: [a,b,c,d,e,f] plus g becomes [g,a,b,c,d,e], while re-recording c gives [c,a,b,d,e,f]
    // with no trim. Six lets five remain once getRecentForwardConversations drops the self cid.
    if (mRecordCids.size() >= MAX_DISPLAY_COUNT + 1) {
      mRecordCids.remove(mRecordCids.size() - 1);
    }
    mRecordCids.add(0, cid);
    IMTraceUtils.trace(TAG, new String[]{"record cid=", cid});
    saveRecordCids();
  }


  /**
   * Drops a cid and persists the shorter list; called for ids the IM service no longer returns.
   */
  private void removeCid(String cid) {
    if (TextUtils.isEmpty(cid)) {
      return;
    }

    mRecordCids.remove(cid);
    IMTraceUtils.trace(TAG, new String[]{"remove cid=", cid});
    saveRecordCids();
  }

  private void saveRecordCids() {
    PreferenceUtils.putAppString(RECENT_CIDS_PREF_KEY, FastJsonProxy.toJsonString(mRecordCids));
  }

  /**
   * 获取最近转发的会话,上限5个
   */
  public void getRecentForwardConversations(boolean includeMySelf, Callback<List<DingtalkConversation>> callback) {
    // Works on a copy, so removing the self cid or slicing leaves the stored record unchanged.
    List<String> cids = new ArrayList<String>();
    if (ListUtils.isEmpty(mRecordCids)) {
      loadRecordCids();
    }
    cids.addAll(mRecordCids);
    // Still empty after loading means nothing was recorded or the user is not logged in, which is
    // reported as an exception with code -1 rather than an empty success.
    if (ListUtils.isEmpty(mRecordCids)) {
      IMTraceUtils.trace(TAG, "getRecentForwardConversations mRecordCids is null or empty");
      CallbackUtils.onException(callback, "-1", "mRecordCids is empty");
      return;
    }

    long myselfUid = UserEngineInterface.getInterfaceImpl().getCurrentUid();
    String myselfCid = ConversationUtils.buildSingleCid(myselfUid, myselfUid);

    if (!includeMySelf) {
      cids.remove(myselfCid);
    }

    // Example: a record [self,a,b,c,d,e] with includeMySelf false leaves five cids and all are
    // fetched; with it true, six remain and only the first five, newest first, are fetched.
    if (cids.size() > MAX_DISPLAY_COUNT) {
      fetchConversations(cids.subList(0, MAX_DISPLAY_COUNT), callback);
    } else {
      fetchConversations(cids, callback);
    }
  }

  /**
   * 根据cid获取会话
   */
  private void fetchConversations(final List<String> cids, final Callback<List<DingtalkConversation>> callback) {
    // An empty list reaches here when the only recorded cid was the user's own.
    if (ListUtils.isEmpty(cids)) {
      IMTraceUtils.trace(TAG, "getConversations cids is null or empty");
      CallbackUtils.onException(callback, "-1", "cids is empty");
      return;
    }
    // Results go through conversion, stale-id pruning and profile filling before the caller's
    // callback fires.
    IMEngine.getIMService(ConversationService.class).getConversations(new Callback<List<Conversation>>() {
      @Override
      public void onSuccess(List<Conversation> conversations) {
        handleConversations(conversations);
      }

      @Override
      public void onException(String code, String reason) {
        IMTraceUtils.trace(TAG, new String[]{"getRecentForwardConversations exception code=", code, ",reason=", reason});
        CallbackUtils.onException(callback, code, reason);
      }

      @Override
      public void onProgress(List<Conversation> conversations, int i) {

      }

      /**
       * 处理返回的会话
       */
      private void handleConversations(List<Conversation> conversations) {
        List<DingtalkConversation> convs = new ArrayList<>();
        Map<Long, DingtalkConversation> conversationMap = new HashMap<Long, DingtalkConversation>();
        List<Long> peerIds = new ArrayList<Long>();

        // Each converted conversation gets display type 3; single chats are indexed by peer id for
        // profile filling.
        convertConversations(conversations, convs, conversationMap, peerIds, 3);

        //如果会话获取数量与cids的数量不一致,则清理掉部分记录
        removeStaleCids(conversations, cids);

        //填充会话的其他属性,并回调
        fillSingleChatProfiles(convs, peerIds, conversationMap, callback);

      }

    }, cids);
  }

  /**
   * 清除脏数据
   */
  private void removeStaleCids(List<Conversation> conversations, List<String> cids) {
    // Equal counts are taken to mean every cid was found; otherwise each cid missing from the
    // results is removed and persisted, e.g. cids [a,b,c] returning a and c removes b.
    if (conversations != null && (conversations.size() == cids.size())) {
      return;
    }

    List<String> existsCids = new ArrayList<String>();
    for (Conversation conv : conversations) {
      if (conv == null) {
        continue;
      }
      existsCids.add(conv.conversationId());
    }

    for (String cid : cids) {
      if (!existsCids.contains(cid)) {
        removeCid(cid);
      }
    }
  }

  /**
   * 处理单聊会话
   * 填充对方信息,Icon / 名称
   */
  private void fillSingleChatProfiles(final List<DingtalkConversation> conversations,
                                      final List<Long> peerIds,
                                      final Map<Long, DingtalkConversation> conversationMap,
                                      final Callback<List<DingtalkConversation>> callback) {

    // Without single chats there is nothing to fill, and the converted list is returned as is.
    if (ListUtils.isEmpty(peerIds)) {
      CallbackUtils.onSuccess(callback, conversations);
      return;
    }

    ContactInterface.getInterfaceImpl().getUserProfileList(peerIds, new ApiEventListener<List<UserProfileObject>>() {

      @Override
      public void onDataReceived(List<UserProfileObject> objects) {
        handleProfiles(objects);
      }

      @Override
      public void onException(String errorCode, String errorMsg) {
        IMTraceUtils.trace(TAG, new String[]{"processSingleChatConversations getUserProfileList exception code=", errorCode, ",reason=", errorMsg});
        // A profile failure still reports success, with the conversations lacking avatar data.
        CallbackUtils.onSuccess(callback, conversations);
      }

      @Override
      public void onProgress(Object objects, int i) {

      }

      private void handleProfiles(List<UserProfileObject> profiles) {

        if (!ListUtils.isEmpty(profiles)) {
          for (UserProfileObject profile : profiles) {
            long uid = profile.uid;
            // Profiles are matched back by uid, the key convertConversations used for peer ids;
            // profiles without a matching conversation are skipped.
            DingtalkConversation conversation = conversationMap.get(uid);
            if (conversation == null) {
              continue;
            }

            // The single chat's avatar list is replaced by one entry holding the peer's avatar
            // media id and the alias from ContactInterface.
            ArrayList<UserIconObject> userIconObjects = new ArrayList<UserIconObject>();
            UserIconObject userObj = new UserIconObject();
            userObj.mediaId = profile.avatarMediaId;
            userObj.nick = ContactInterface.getInterfaceImpl().getAlias(profile);
            userIconObjects.add(userObj);
            conversation.mediaIdList = userIconObjects;
          }
        }
        CallbackUtils.onSuccess(callback, conversations);

      }
    });
  }


  /**
   * 将得到的IM的会话信息转换为 DingtalkConversation,并记录下单聊peerId和对应会话的映射
   */
  private void convertConversations(List<Conversation> conversations,
                                    List<DingtalkConversation> dingtalkConversations,
                                    Map<Long, DingtalkConversation> conversationMap,
                                    List<Long> peerIds,
                                    int displayType) {
    // Null entries and conversations that castToDisplay rejects are skipped; displayType is
    // applied only when positive, so -1 leaves it unset here.
    for (Conversation conv : conversations) {
      if (conv == null) {
        continue;
      }

      DingtalkConversation conversation = DingtalkConversation.castToDisplay(conv, false);
      if (conversation == null) {
        continue;
      }
      if (displayType > 0) {
        conversation.setDisplayType(displayType);
      }

      dingtalkConversations.add(conversation);

      // 1: 单聊
      if (conv.type() != 1) {
        continue;
      }

      // Only type 1 conversations contribute a peer id; the map keeps one conversation per peer
      // id.
      long peerId = conv.getPeerId();
      peerIds.add(peerId);
      conversationMap.put(peerId, conversation);

    }
  }

  /**
   * 获取最近会话列表
   */
  public void getRecentConversations(final int count, final Callback<List<DingtalkConversation>> callback) {
    // A non-positive count fails with code -1 without querying IM.
    if (count <= 0) {
      CallbackUtils.onException(callback, "-1", "count <= 0");
      IMTraceUtils.trace(TAG, "count <= 0");
      return;
    }
    // Lists count conversations, then filters them, converts them without a display type and fills
    // single-chat profiles before calling back.
    IMEngine.getIMService(ConversationService.class).listConversations(new Callback<List<Conversation>>() {

      @Override
      public void onProgress(List<Conversation> conversations, int i) {

      }

      @Override
      public void onSuccess(List<Conversation> conversations) {
        handleConversations(conversations);
      }

      @Override
      public void onException(String code, String reason) {
        IMTraceUtils.trace(TAG, new String[]{"getRecentConversation listConversations fail, code=", code,
                ",reason=", reason});
        CallbackUtils.onException(callback, code, reason);
      }

      private void handleConversations(List<Conversation> conversations) {
        List<DingtalkConversation> dingtalkConversations = new ArrayList<DingtalkConversation>();
        Map<Long, DingtalkConversation> conversationMap = new HashMap<Long, DingtalkConversation>();
        List<Long> peerIds = new ArrayList<Long>();

        //过滤不需要展示的会话
        List<Conversation> listConversations = filterConversations(conversations);

        //转化为DingtalkConversation,并且收集单聊peerId
        convertConversations(listConversations, dingtalkConversations, conversationMap, peerIds, -1);

        //补齐单聊的头像信息
        fillSingleChatProfiles(dingtalkConversations, peerIds, conversationMap, callback);
      }
    }, count, 3);
  }

  /**
   * Keeps non-null conversations that are not hidden, not folded into an aggregation and not
   * function conversations, in their original order.
   */
  private List<Conversation> filterConversations(List<Conversation> conversations) {
    List<Conversation> listConversations = new ArrayList<>();
    for (Conversation conversation : conversations) {
      if (conversation == null) {
        continue;
      }

      //过滤不应显示的会话
      if (ForwardConversationUtils.isHiddenConversation(conversation)) {
        continue;
      }

      //过滤聚合会话
      if (AggregationManager.getInstance().isAggregated(conversation)) {
        continue;
      }

      //过滤领域会话
      if (FunctionConversationHelper.getInstance().isFunctionConversation(conversation.conversationId())) {
        continue;
      }

      listConversations.add(conversation);
    }
    return listConversations;
  }

  /**
   * 重置
   */
  public void reset() {
    // Clears the record and the loaded flag so the next access reads preferences again.
    mRecordCids.clear();
    mLoaded = false;
  }
}
