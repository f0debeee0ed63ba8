/*
 * Feeds group announcement banner tips to a caller's callback. On the activity's ON_START it
 * requests the tip when the conversation's kind is 2. loadAnnouncement also registers a
 * system-message listener that requests the tip again when an updateGroupAnnouncement message
 * names this conversation id. ON_DESTROY removes that listener and clears the flag, so a later
 * loadAnnouncement would register again, and both request paths deliver into the same callback.
 */
package com.alibaba.taurus.dingtalkadapter.im.groupannounce;

import android.app.Activity;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dingtalk.im.openservice.model.Conversation;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.im.base.IMGroupService;
import com.alibaba.taurus.im.base.IMService;
import com.alibaba.taurus.im.base.idl.SysMsgModel;
import com.alibaba.taurus.im.base.listener.OnMsgReceivedListener;
import com.alibaba.taurus.im.base.model.group.GroupAnnouncementBannerTip;
import com.alibaba.taurus.im.utils.IMLogger;

import java.util.List;

public class ChatGroupTopCardModel implements LifecycleObserver {
    private static final String LOG_TAG = "ChatGroupTopCardModel";
    /**
     * Per instance, so each instance registers its own listener at most once. This instance's
     * ON_DESTROY clears the flag.
     */
    private boolean listenerRegistered;

    private final Conversation conversation;
    private final BaseServiceCallBack<GroupAnnouncementBannerTip> callback;
    private final IMGroupService groupService;

    /**
     * Created with the model and retargeted on each loadAnnouncement, so it always reports to this
     * model's conversation and callback.
     */
    private GroupAnnouncementSyncListener syncListener = new GroupAnnouncementSyncListener();


    public ChatGroupTopCardModel(Activity activity, Conversation conversation, BaseServiceCallBack<GroupAnnouncementBannerTip> callback) {
        this.conversation = conversation;
        this.callback = callback;
        groupService = BundlePlatform.getService(IMGroupService.class);

        // The ON_START request and the ON_DESTROY cleanup happen only when the activity is a
        // LifecycleOwner.
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver(this);
        }

    }

    /**
     * Later calls repeat only setTarget; the flag keeps the same listener from being added twice.
     */
    public void loadAnnouncement() {
        syncListener.setTarget(conversation, callback);
        if (!listenerRegistered) {
            BundlePlatform.getService(IMService.class)
                    .addMessageListener2(SysMsgModel.class, syncListener);
            listenerRegistered = true;
        }
    }

    /**
     * Runs on every ON_START, so returning to the activity fetches the tip again.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void requestLatestGroupAnnouncement() {
        if (conversation != null && conversation.getKind() == 2) {
            groupService.getAnnouncementBannerTip(conversation.getId(), callback);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        BundlePlatform.getService(IMService.class)
                .removeMessageListener2(SysMsgModel.class, syncListener);
        listenerRegistered = false;
    }

    static class GroupAnnouncementSyncListener implements OnMsgReceivedListener<SysMsgModel> {
        private Conversation conversation;
        private BaseServiceCallBack<GroupAnnouncementBannerTip> callback;

        private GroupAnnouncementSyncListener() {
        }

        public void setTarget(Conversation conversation, BaseServiceCallBack<GroupAnnouncementBannerTip> callback) {
            this.conversation = conversation;
            this.callback = callback;
        }

        /**
         * Filters by channel only; the conversation match happens in onMsgReceived.
         */
        @Override
        public boolean accept(SysMsgModel msg) {
            return msg != null
                    && TextUtils.equals(msg.bizChannel, "updateGroupAnnouncement");
        }

        /**
         * Refreshes at most once per batch: the loop stops at the first message whose payload cid
         * equals this conversation id. Messages with no payload, a null parse result or another
         * cid are skipped, and an exception is logged before the loop moves on.
         */
        @Override
        public void onMsgReceived(List<SysMsgModel> msgList) {
            for (SysMsgModel msg : msgList) {
                try {
                    if (msg.payload == null) {
                        continue;
                    }
                    JSONObject jsonObj = JSON.parseObject(msg.payload);
                    if (jsonObj == null) {
                        continue;
                    }
                    String cid = jsonObj.getString("cid");
                    if (!TextUtils.equals(conversation.getId(), cid)) {
                        continue;
                    }
                    refreshAnnouncement();
                    break;
                } catch (Exception e) {
                    IMLogger.logException(LOG_TAG, "onReceivedSyncData: ", e);
                }
            }
        }

        @Override
        public void onCancel() {

        }

        /**
         * Skips the request when the kind is not 2 or when the group service or the callback is
         * missing.
         */
        private void refreshAnnouncement() {
            if (conversation != null && conversation.getKind() == 2) {
                IMGroupService imGroupService = BundlePlatform.getService(IMGroupService.class);
                if (imGroupService != null && callback != null) {
                    imGroupService.getAnnouncementBannerTip(conversation.getId(), callback);
                }
            }
        }
    }
}
