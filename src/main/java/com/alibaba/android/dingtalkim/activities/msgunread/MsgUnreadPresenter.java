package com.alibaba.android.dingtalkim.activities.msgunread;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter;
import com.alibaba.android.dingtalkbase.models.NameWrapper;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkbase.utils.EventButlerUtil;
import com.alibaba.android.dingtalkbase.utils.Lists;
import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;
import com.alibaba.android.dingtalkim.chat.clickinteraction.util.ClickInteractionUtils;
import com.alibaba.android.dingtalkim.chat.member.MemberObject;
import com.alibaba.android.dingtalkim.chat.member.contract.LoadContract;
import com.alibaba.android.dingtalkim.chat.member.presenter.LoadPresenter;
import com.alibaba.android.dingtalkim.imtools.CallbackWrapper;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.models.ConversationUserProfileObject;
import com.alibaba.android.dingtalkim.name.NameInterfaceWrapper;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkim.utils.ImSwitchUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.AtMeStatusObject;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageReceiver;
import com.alibaba.wukong.im.utils.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 消息未读人列表的 Presenter
 */
public class MsgUnreadPresenter implements MsgUnreadContract.Presenter {

    /**
     * 每批拉取 profile 的人数
     */
    private static final int BATCH_SIZE = 500;
    private NormalItemComparator normalComparator = new NormalItemComparator();
    private ReadItemDataComparator readComparator = new ReadItemDataComparator();
    private static final String TAG = "MsgUnreadPresenter";
    private Message message;
    private Conversation conversation;

    private MsgUnreadContract.View view;
    /**
     * itemMap<uid, ItemData>
     */
    private Map<Long, ItemData> itemMap = new HashMap<>();
    /**
     * 最近一次显示的未读列表
     */
    private List<ItemData> unreadItems = new ArrayList<>();
    /**
     * 最近一次显示的已读列表
     */
    private List<ItemData> readItems = new ArrayList<>();

    private BroadcastReceiver aliasReceiver;

    /**
     * The constructor binds itself to the view and registers the alias receiver at once, so
     * view.getActivity2() must already be usable here.
     */
    public MsgUnreadPresenter(MsgUnreadContract.View view) {
        this.view = view;
        this.view.setPresenter(this);
        registerReceiver();
    }

    private void registerReceiver() {
        // Repeated calls create and register at most one receiver. If the activity was not alive
        // on the first call, the receiver exists but stays unregistered, and later calls return
        // here.
        if (aliasReceiver != null) {
            return;
        }
        aliasReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without user_id reads as 0 and is dropped before either list is
                // touched.
                long uid = intent.getLongExtra("user_id", 0);
                String name = intent.getStringExtra("user_alias");
                String namePinyin = intent.getStringExtra("user_aliaspinyin");
                if (uid == 0) {
                    return;
                }
                updateAlias(uid, name, namePinyin);
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.workapp.alias_change");
        if(AndTools.isActivityAlive(view.getActivity2())) {
            DoraemonTools.getEventButler().registerLocalReceiver(aliasReceiver, view.getActivity2(), filter);
        }
    }

    /**
     * 拉取该消息的未读人列表
     *
     * @param message 当前消息对象
     * @param mid 要刷新的消息的 mid
     */
    @Override
    public void onMessageSelected(Message message, long mid) {
        if (message == null) {
            IMTraceUtils.trace(TAG, "pullUnreadMemberList message is null");
            return;
        }
        this.message = message;
        this.conversation = message.conversation();
        if (conversation == null) {
            IMTraceUtils.trace(TAG, "pullUnreadMemberList conversation is null");
            return;
        }
        // Old items are dropped before the mid check, so an unsent message leaves an empty map
        // rather than the previous message's receivers.
        itemMap.clear();

        // mid 不大于 0 说明消息还没有发送到服务端，只记录日志后返回
        if (this.message.messageId() <= 0) {
            // conversation is already known to be non-null here, so cid is always the conversation
            // id.
            String cid = conversation != null ? conversation.conversationId() : "";
            IMTraceUtils.trace(TAG, "pullUnreadMemberList mid offline:"
                , this.message.messageId(), ", cid:", cid, ", send status:", message.status());
            return;
        }

        // Shown while loading. The empty-result and failure paths below hide it again.
        view.showEmptyView();
        IMTraceUtils.trace(TAG, "pullUnreadMemberList mid = " + this.message.messageId());


        Callback<List<MessageReceiver>> callback = EventButlerUtil.wrap(new Callback<List<MessageReceiver>>() {

            @Override
            public void onProgress(List<MessageReceiver> messageReceivers, int progress) {

            }

            @Override
            public void onSuccess(List<MessageReceiver> messageReceivers) {
                IMTraceUtils.trace(TAG, "pullUnreadMemberList complete");
                if (ListUtils.isEmpty(messageReceivers)) {
                    view.hideEmptyView();
                    return;
                }

                handleReceivers(messageReceivers);
            }

            @Override
            public void onException(String code, String reason) {
                IMTraceUtils.trace(TAG, "pullUnreadMemberList exception code=", code, ", reason=", reason);
                view.hideEmptyView();
                AndTools.showError(code, reason);
            }
        }, Callback.class, view.getActivity2());

        // A positive mid asks for that mid's receivers through the V2 call. Otherwise the V2 call
        // is used only for messages that show click interaction, and the older call for all
        // others.
        if (mid > 0) {
            message.messageReceiversV2(mid, callback);
        } else {
            if (ClickInteractionUtils.shouldShowInteraction(this.message)) {
                message.messageReceiversV2(callback);
            } else {
                message.messageReceivers(callback);
            }
        }
    }

    private void handleReceivers(List<MessageReceiver> messageReceivers) {
        // Profile versions of every receiver go to the contact layer before details load. When
        // only the current user was a receiver, nothing is loaded and the empty view is hidden.
        List<Long> userIds = new ArrayList<>();
        HashMap<Long, Long> versions = new HashMap<>();
        collectReceivers(messageReceivers, userIds, versions);
        ContactInterface.getInterfaceImpl().updateUserProfileVersion(versions);

        if (userIds.size() > 0) {
            fillItemData(userIds, new CallbackWrapper<Void>() {
                @Override
                public void onSuccess(Void result) {
                    IMTraceUtils.trace(TAG, "fillItemData success");
                    dispatchItems();
                }
            });
        } else {
            view.hideEmptyView();
        }
    }

    private void dispatchItems() {
        // This rebuilds both lists from the whole itemMap on every call, so it can run after each
        // batch. An item shows only once its profile has both name and pinyin; the rest appear
        // after a later batch fills them. hasClickInteraction, set from READ status, puts an item
        // in the read list.
        List<ItemData> unreadItems = new ArrayList<ItemData>();
        List<ItemData> readItems = new ArrayList<ItemData>();
        for (Map.Entry<Long, ItemData> entry : itemMap.entrySet()) {
            if (entry != null) {
                ItemData itemData = entry.getValue();
                if (itemData != null && itemData.profile != null
                        && itemData.profile.name != null && itemData.profile.pinyin != null) {
                    if (itemData.hasClickInteraction) {
                        readItems.add(itemData);
                    } else {
                        unreadItems.add(itemData);
                    }
                }
            }
        }

        showItems(unreadItems, readItems);
    }

    private void showItems(final List<ItemData> unreadItems, final List<ItemData> readItems) {
        // Counts go out first. The read list is posted 500 ms later on the main looper, carrying
        // the list captured here.
        view.showCheckedCount(unreadItems.size(), readItems.size());
        showUnreadItems(unreadItems);
        // 已读列表延迟显示
        MainLooperHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                showReadItems(readItems);
            }
        }, 500);
    }

    private void showUnreadItems(List<ItemData> unreadItems) {
        // 未读列表按首字母排序
        // Sorted with normalComparator: @-mentioned first, then items with a profile, then
        // followed users, then first pinyin letter.
        Collections.sort(unreadItems, normalComparator);
        this.unreadItems.clear();
        this.unreadItems.addAll(unreadItems);
        view.showItems(unreadItems);
    }

    private void showReadItems(List<ItemData> readItems) {
        // 已读列表按点击状态和首字母排序
        this.readItems.clear();
        this.readItems.addAll(readItems);
        // readComparator puts highlighted items after the rest. Afterwards the ids are handed to a
        // new thread, because updateAtStatus writes the message's local at-status.
        Collections.sort(readItems, readComparator);
        view.showOtherItems(readItems);

        // The ids are copied into a set before the thread starts, so the background work does not
        // iterate the list given to the view.
        final Set<Long> openIds = new HashSet<>();
        for (ItemData itemData : readItems) {
            openIds.add(itemData.userId);
        }
        AndTools.newThread(TAG).start(new Runnable() {
            @Override
            public void run() {
                updateAtStatus(openIds);
            }
        });

    }

    /**
     * 从 MessageReceiver 中收集除自己以外所有人的 openId、已读和点击状态。
     */
    private void collectReceivers(List<MessageReceiver> messageReceivers, List<Long> userIds, Map<Long, Long> versions) {
        // When atOpenIds is null, isAtMe is left as ItemData sets it.
        Map<Long,String> atIdsMap = message.atOpenIds();
        // A repeated uid replaces the earlier item in the map but is added to userIds twice.
        itemMap.clear();
        for (MessageReceiver messageReceiver : messageReceivers) {
            if (messageReceiver == null || messageReceiver.user() == null) {
                continue;
            }
            long uid = messageReceiver.user().openId();
            // The current user is never listed.
            if (uid == DingtalkBase.getInstance().getDDContext().getCurrentUid()) {
                continue;
            }
            ItemData itemData = new ItemData(uid);
            // A null readStatus or clickStatus leaves the matching flag untouched.
            if (messageReceiver.readStatus() != null) {
                itemData.hasClickInteraction = messageReceiver.readStatus() == Message.ReadStatus.READ;
            }
            if (messageReceiver.clickStatus() != null) {
                itemData.isInteractionHighlighted = messageReceiver.clickStatus().typeValue() == Message.ClickStatus.CLICKED.typeValue();
            }
            if(atIdsMap != null) {
                itemData.isAtMe = atIdsMap.containsKey(uid);
            }
            userIds.add(uid);
            itemMap.put(uid, itemData);
            versions.put(uid, messageReceiver.user().version());
        }
    }

    /**
     * 根据 userIds 加载成员详细信息：先通过 LoadPresenter 拉取会话成员，再分批拉取 profile 和显示名称。
     *
     * @param userIds  未读人列表
     * @param callback 完成加载后的 callback，用于通知调用者该方法加载是否加载完成
     */
    private void fillItemData(final List<Long> userIds, final CallbackWrapper<Void> callback) {
        // Member data is tried first. Members not in itemMap are skipped. A member whose member
        // data already yields both name and pinyin counts as resolved and is removed from allUids.
        loadMembers(userIds, new CallbackWrapper<List<MemberObject>>(){
            @Override
            public void onSuccess(List<MemberObject> members) {
                super.onSuccess(members);
                Set<Long> allUids = new HashSet<>(userIds);
                if (members != null) {
                    List<Long> loadProfileUids = new ArrayList<>(members.size());
                    for (MemberObject member : members) {
                        if (member == null) {
                            continue;
                        }
                        ItemData itemData = itemMap.get(member.getMemberId());
                        if (itemData == null) {
                            continue;
                        }
                        itemData.profile = ConversationUserProfileObject.fromMember(member);
                        if (itemData.profile.name != null && itemData.profile.pinyin != null) {
                            loadProfileUids.add(itemData.userId);
                            allUids.remove(itemData.userId);
                        }
                    }

                    // Items are dispatched early when every item resolved from member data, or
                    // once 3000 have.
                    if(loadProfileUids.size() >= itemMap.size() || loadProfileUids.size() >= 3000) {
                        dispatchItems();
                    }
                }

                // Large lists (3000 or more items) fetch profiles only for unresolved uids, e.g.
                // 3200 items with 3100 resolved fetch 100 in one batch. Smaller lists refetch
                // every uid, e.g. 1200 uids in batches of 500, 500 and 200.
                if (itemMap.size() >= 3000) {
                    if (allUids.size() > 0) {
                        fillInBatches(new ArrayList(allUids), callback);
                    }
                }else{
                    fillInBatches(new ArrayList(userIds), callback);
                }

            }

            @Override
            public void onException(String code, String reason) {
                IMTraceUtils.trace(TAG, "fillItemData exception code=", code, ",reason=", reason);
                // If member loading fails, every uid goes through the batch profile path instead.
                fillInBatches(userIds, callback);
            }
        });
    }

    private void fillInBatches(List<Long> userIds, final CallbackWrapper<Void> callback) {
        if (ListUtils.isEmpty(userIds)) {
            callback.onSuccess(null);
            return;
        }

        // The list is cut into consecutive sublists of BATCH_SIZE, e.g. 1200 uids give [0,500),
        // [500,1000), [1000,1200). These are views of userIds, so that list must not change
        // structurally while batches are in flight.
        final List<List<Long>> batches = new ArrayList<>();
        int start = 0;
        final int total = userIds.size();

        while (start < total) {
            int end = Math.min(start + BATCH_SIZE, total);
            batches.add(userIds.subList(start, end));
            start = end;
        }

        if (batches.isEmpty()) {
            callback.onSuccess(null);
            return;
        }

        // Batches run one after another. The same callback instance starts the next batch and
        // advances the shared index. Items are dispatched after each batch so the list grows step
        // by step. The outer callback fires once, after the last batch.
        final AtomicInteger index = new AtomicInteger(0);
        loadUserProfiles(batches.get(0), new CallbackWrapper<Void>(){
            @Override
            public void onSuccess(Void empty) {
                dispatchItems();
                int currentIndex = index.incrementAndGet();
                if (currentIndex < batches.size()) {
                    loadUserProfiles(batches.get(currentIndex), this);
                } else {
                    callback.onSuccess(null);
                }
            }
        });
    }

    private void loadUserProfiles(final List<Long> userIds, final CallbackWrapper<Void> callback) {
        fetchUserProfiles(userIds, new CallbackWrapper<List<UserProfileObject>>() {
            @Override
            public void onSuccess(List<UserProfileObject> userProfileObjects) {
                // An empty profile result ends this batch without asking for display names.
                if (ListUtils.isEmpty(userProfileObjects)) {
                    callback.onSuccess(null);
                    return;
                }

                applyProfiles(userProfileObjects);
                loadDisplayNames(userIds, userProfileObjects, conversation, new CallbackWrapper<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        callback.onSuccess(null);
                    }
                });
            }

            @Override
            public void onException(String code, String reason) {
                // A failed batch still reports success so the batch chain goes on.
                callback.onSuccess(null);
            }
        });
    }

    /**
     * 通过 LoadPresenter 拉取会话成员信息。
     *
     * @param userIds  未读人列表
     * @param callback 完成加载后的 callback，用于通知调用者该方法加载是否加载完成
     */
    private void loadMembers(List<Long> userIds, final CallbackWrapper<List<MemberObject>> callback) {
        // This LoadPresenter view does nothing: it reports inactive and has no fragment, so
        // results arrive only through the callback.
        LoadPresenter loadPresenter = new LoadPresenter(new LoadContract.View() {
            @Override
            public void showLoading() {

            }

            @Override
            public void showMembers(final List<MemberObject> members) {
            }

            @Override
            public void showError(String title, String content) {
            }

            @Override
            public void dismissLoading() {

            }

            @Override
            public boolean isActive() {
                return false;
            }

            @Override
            public Fragment getFragment() {
                return null;
            }

            @Override
            public void setPresenter(BasePresenter basePresenter) {

            }
        });
        Callback<List<MemberObject>> newCallback = DoraemonTools.wrap(callback, Callback.class, view.getActivity2());
        // With the switch on, the uid list is not passed. The member handler ignores members not
        // in itemMap, so extra members are filtered out there.
        List<Long> mUids = ImSwitchUtils.isUnreadListLoadMemberOptEnabled() ? null : userIds;
        loadPresenter.queryMembers(message.conversation().conversationId(), mUids, newCallback);
    }

    /**
     * 把拉取到的 UserProfileObject 填入对应的 ItemData
     *
     * @param profiles List<UserProfileObject>
     */
    private void applyProfiles(List<UserProfileObject> profiles) {
        // A profile built from member data is kept and only gets the raw profile attached. A new
        // one is built from the UserProfileObject only when missing, so member-derived name and
        // pinyin are not overwritten here.
        for (UserProfileObject profile : profiles) {
            if (profile == null) {
                continue;
            }
            ItemData itemData = itemMap.get(profile.uid);
            if (itemData != null) {
                if (itemData.profile == null) {
                    itemData.profile = ConversationUserProfileObject.fromProfile(profile);
                }
                itemData.profile.user = profile;
            }
        }
    }

    private void fetchUserProfiles(List<Long> uids, final CallbackWrapper<List<UserProfileObject>> callback) {
        ApiEventListener eventListener = DoraemonTools.wrap(new ApiEventListener() {
            // Streamed chunks from onProgress collect here. The final data is appended and the
            // whole list is passed on once. onDataReceived casts without a check, so it expects a
            // List.
            List<UserProfileObject> profiles = new ArrayList<>();

            @Override
            public void onProgress(Object paddingdata, int progress) {
                if(paddingdata instanceof List) {
                    profiles.addAll((List<UserProfileObject>) paddingdata);
                }
            }

            @Override
            public void onDataReceived(Object list) {
                profiles.addAll((List<UserProfileObject>) list);
                callback.onSuccess(profiles);
            }

            @Override
            public void onException(String errorCode, String reason) {
                IMTraceUtils.trace(TAG, "getUserProfileBatch exception code=", errorCode, ", reason=", reason);
                callback.onException(errorCode, reason);
            }
        }, ApiEventListener.class, view.getActivity2());
        ContactInterface.getInterfaceImpl().getUserProfileByUidsStreaming(uids, 200, eventListener);
    }

    /**
     * 获取成员在会话中的显示名称
     */
    private void loadDisplayNames(final List<Long> uids, List<UserProfileObject> profiles, final Conversation conversation,
                                  final CallbackWrapper<Void> callback) {
        // A failure still reports success so the batch chain goes on. Items keep whatever name
        // they had, and dispatchItems leaves out those still lacking name or pinyin.
        DingtalkBaseConsts.NAME_SCHEME nameScheme = ConversationUtils.getNameScheme(conversation, DingtalkBaseConsts.NAME_SCHEME_CATEGORY.MEMBER);
        long baseEmployeeId = ConversationUtils.getBaseEmployeeId(conversation);
        Callback<List<NameWrapper>> nameCallback = DoraemonTools.wrap(new Callback<List<NameWrapper>>() {
            @Override
            public void onProgress(List<NameWrapper> nameWrappers, int progress) {
            }

            @Override
            public void onSuccess(final List<NameWrapper> list) {
                IMTraceUtils.trace(TAG, "loadDisplayName success, req uid size=", uids.size(), ", res name size=", list.size());
                applyDisplayNames(list);
                callback.onSuccess(null);
            }

            @Override
            public void onException(String code, String error) {
                IMTraceUtils.trace(TAG, "loadDisplayName failed, code=", code, ", reason=", error);
                callback.onSuccess(null);
            }

        }, Callback.class, view.getActivity2());
        NameInterfaceWrapper.getNamesWithProfiles(conversation.conversationId(), baseEmployeeId, uids, profiles, nameScheme, nameCallback);
    }

    /**
     * 把显示名称应用到 itemMap 中对应的 ItemData
     */
    private void applyDisplayNames(List<NameWrapper> names) {
        // Only valid wrappers for items that already have a profile are applied. Name and pinyin
        // are both overwritten.
        if (names == null) {
            return;
        }
        for (NameWrapper nameWrapper : names) {
            if (nameWrapper != null && nameWrapper.isValid()) {
                ItemData item = itemMap.get(nameWrapper.getUid());
                if (item != null && item.profile != null) {
                    item.profile.name = nameWrapper.getName();
                    item.profile.pinyin = nameWrapper.getPinyin();
                }
            }
        }
    }


    /**
     * 方法描述：更新在线未读列表和已读列表中的群成员的名称
     *
     * @param uid    变更人的 uid
     * @param name   需要变更的名字
     * @param pinyin 需要变更的名字的拼音
     */
    private void updateAlias(long uid, String name, String pinyin) {
        // Only the first match is updated. The read list is searched only when the uid is not in
        // the unread list. A null name or pinyin from the broadcast is written as is.
        for (ItemData itemData : unreadItems) {
            if (itemData != null && itemData.profile != null && itemData.userId == uid) {
                itemData.profile.name = name;
                itemData.profile.pinyin = pinyin;
                view.showItems(unreadItems);
                return;
            }
        }
        for (ItemData itemData : readItems) {
            if (itemData.userId == uid && itemData.profile != null) {
                itemData.profile.name = name;
                itemData.profile.pinyin = pinyin;
                view.showOtherItems(readItems);
                break;
            }
        }
    }

    private void updateAtStatus(Set<Long> readIds) {
        // This runs on a background thread. With no at-status objects but some @ ids, a status
        // with readStatus 1 is built for each @ id. Any entry whose openId is in readIds and is
        // not yet 2 becomes 2. The list is written back only if something changed, e.g. @ ids {7,
        // 9} and read ids {9} give 7:1 and 9:2, then save.
        if (message == null) {
            return;
        }
        Set<Long> atIds = message.atOpenIds() == null ? null : message.atOpenIds().keySet();
        List<AtMeStatusObject> atStatusList = message.atStatusObjects();
        if (Lists.isEmpty(atStatusList) && !Lists.isEmpty(atIds)) {
            atStatusList = new ArrayList<>();
            for (Long atId : atIds) {
                if (atId == null) {
                    continue;
                }
                boolean find = false;
                for (AtMeStatusObject atMeStatus : atStatusList) {
                    if (atMeStatus == null) {
                        continue;
                    }
                    if (atId.longValue() == atMeStatus.openId) {
                        find = true;
                        break;
                    }
                }
                if (!find) {
                    AtMeStatusObject newStatus = new AtMeStatusObject();
                    newStatus.openId = atId;
                    newStatus.readStatus = 1;
                    atStatusList.add(newStatus);
                }
            }
        }
        if (!Lists.isEmpty(atStatusList)) {
            boolean needUpdate = false;
            for (AtMeStatusObject atStatus : atStatusList) {
                if (atStatus == null) {
                    continue;
                }
                if (atStatus.readStatus != 2 && readIds.contains(atStatus.openId)) {
                    atStatus.readStatus = 2;
                    needUpdate = true;
                }
            }
            if (needUpdate) {
                message.updateLocalAtStatus(atStatusList);
            }
        }
    }

    @Override
    public void destroy() {
        itemMap.clear();
        LocalBroadcastManager.getInstance(view.getActivity2()).unregisterReceiver(aliasReceiver);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }
}
