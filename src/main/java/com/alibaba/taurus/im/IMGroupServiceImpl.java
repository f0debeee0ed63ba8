/*
 * Implements IMGroupService by turning each group request into a NetworkRequest sent through the
 * NetworkService looked up from BundlePlatform, and in some calls by asking the local IM engine's
 * ConversationService. QR code, group info and join calls use sendAsync and pass the caller's
 * callback, or a thin wrapper around it, to the network layer. Announcement calls start their own
 * thread through AndTools, block on sendSync, and post results back through MainLooperHandler.
 * Saving an announcement runs a sensitive-word check and then encrypts its rich text, banner and
 * message content per conversation id; reading decrypts it again. Group membership, member counts
 * and member lists come from ConversationService rather than the server.
 */
package com.alibaba.taurus.im;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.FlavorConfigUtils;
import com.alibaba.android.dingtalkim.utils.CollectionUtils;
import com.alibaba.android.dingtalkui.utils.MainLooperHandler;
import com.alibaba.android.encrypt.OpenEncryptModule;
import com.alibaba.android.encrypt.sdk.EncryptParams;
import com.alibaba.android.encrypt.sdk.EncryptSdkException;
import com.alibaba.android.encrypt.sdk.IEncryptSdk;
import com.alibaba.android.encrypt.sdk.impl.EncryptSdkImpl;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.base.BaseServiceResponse;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.dingguard.api.DingguardBizService;
import com.alibaba.taurus.dingtalkadapter.encrypt.EncryptPlugin;
import com.alibaba.taurus.im.base.IMGroupService;
import com.alibaba.taurus.im.base.callback.CallbackWrapper;
import com.alibaba.taurus.im.base.model.group.GroupAnnounceInfo;
import com.alibaba.taurus.im.base.model.group.GroupAnnouncementBannerTip;
import com.alibaba.taurus.im.base.model.group.GroupAnnouncementItem;
import com.alibaba.taurus.im.base.model.group.GroupAnnouncementList;
import com.alibaba.taurus.im.base.model.group.GroupInfo;
import com.alibaba.taurus.im.base.model.group.GroupMember;
import com.alibaba.taurus.im.base.model.group.GroupMemberReadInfo;
import com.alibaba.taurus.im.base.model.group.GroupQrCode;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.taurus.network.NetworkService;
import com.alibaba.taurus.network.ServiceCallBack;
import com.alibaba.taurus.user.interfaze.service.UserTrackService;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Member;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Keeps no per-request state apart from dingguardService; each method builds its own request and
 * looks up NetworkService at call time.
 */
public class IMGroupServiceImpl implements IMGroupService {
    private static final String TAG = "IMGroupServiceImpl";

    /**
     * Looked up once, when the instance is constructed. If BundlePlatform has no
     * DingguardBizService it stays null, and checkSensitiveWords then lets every text through.
     */
    private DingguardBizService dingguardService = BundlePlatform.getService(DingguardBizService.class);

    @Override
    public void getGroupQrCode(String cid, final BaseServiceCallBack<GroupQrCode> callback) {
        // A null callback turns the call into a no-op, since there is nowhere to report the
        // result.
        if (callback == null) {
            return;
        }

        // An empty cid is reported with code "-1" without touching the network.
        if (TextUtils.isEmpty(cid)) {
            callback.onError(new BaseErrorMessage("-1", "groupId is empty!"));
            return;
        }

        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // bizId carries the conversation id and scene fixes the QR kind to group. The response is
        // deserialized into GroupQrCode and handed straight to the caller's callback by the
        // network layer.
        builder.setPath("/qr/acquireQrCode")
               .addParam("bizId", cid)
               .addParam("scene", "group");

        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        networkService.sendAsync(builder.build(), GroupQrCode.class, callback);
    }

    @Override
    public void getGroupQrCodeWithCode(String cid, String code, final BaseServiceCallBack<GroupQrCode> callback) {
        if (callback == null) {
            return;
        }

        // Both values must be non-empty. The code argument goes out as the token parameter of the
        // refresh request.
        if (TextUtils.isEmpty(cid)|| TextUtils.isEmpty(code)) {
            callback.onError(new BaseErrorMessage("-1", "groupId or token is empty!"));
            return;
        }

        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.setPath("/qr/refreshQrCode")
               .addParam("bizId", cid)
               .addParam("token", code)
               .addParam("scene", "group");

        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        networkService.sendAsync(builder.build(), GroupQrCode.class, callback);
    }

    @Override
    public void getGroupInfo(String token, final BaseServiceCallBack<GroupInfo> callback) {
        if (callback == null) {
            return;
        }

        if (TextUtils.isEmpty(token)) {
            callback.onError(new BaseErrorMessage("-1", "token is empty!"));
            return;
        }

        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // The token is sent under the parameter name "value".
        builder.setPath("/im/getGroupByToken").addParam("value", token);

        NetworkService networkService = BundlePlatform.getService(NetworkService.class);

        // The server result is wrapped so that membership can be filled in from the local
        // conversation before the caller sees it.
        networkService.sendAsync(builder.build(), GroupInfo.class, new BaseServiceCallBack<GroupInfo>() {
            @Override
            public void onSuccess(final GroupInfo groupInfo) {
                final Callback<Conversation> callbackWrapper = new Callback<Conversation>() {
                    @Override
                    public void onProgress(Conversation data, int progress) {
                    }

                    @Override
                    public void onSuccess(Conversation conversation) {
                        // isMember is true only when a local conversation exists and its status is
                        // NORMAL. A null conversation, or any other status, yields false.
                        groupInfo.isMember = conversation != null && conversation.status() == Conversation.ConversationStatus.NORMAL;
                        callback.onSuccess(groupInfo);
                    }

                    @Override
                    public void onException(String code, String reason) {
                        // A failed lookup still reports success, leaving isMember at whatever
                        // value GroupInfo was deserialized with.
                        callback.onSuccess(groupInfo);
                    }
                };
                // The groupId returned by the server is used as the conversation id for the local
                // lookup.
                IMEngine.getIMService(ConversationService.class).getConversation(callbackWrapper,
                                                                                 groupInfo.groupId);

            }

            @Override
            public void onError(BaseErrorMessage baseErrorMessage) {
                callback.onError(baseErrorMessage);
            }
        });

    }

    @Override
    public void fetchGroupInfo(String cid, final BaseServiceCallBack<GroupInfo> callback) {
        // Unlike the methods above, the callback is not null-checked before this error report; the
        // network callbacks below do check it.
        if (TextUtils.isEmpty(cid)) {
            callback.onError(new BaseErrorMessage("-1", "cid is empty!"));
            return;
        }
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.setPath("/im/group/read.json")
               .addParam("cid", cid);

        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        // This wrapper only adds error logging; a successful GroupInfo is passed through
        // unchanged.
        networkService.sendAsync(builder.build(), GroupInfo.class, new ServiceCallBack<GroupInfo>() {
            @Override
            public void onSuccess(GroupInfo groupInfo) {
                if (callback != null) {
                    callback.onSuccess(groupInfo);
                }
            }

            @Override
            public void onError(BaseErrorMessage baseErrorMessage) {
                if (baseErrorMessage != null) {
                    IMLogger.logError(TAG, "getGroupInfoByCid onError = " + baseErrorMessage.errorCode + "," + baseErrorMessage.errorMsg);
                }
                if (callback != null) {
                    callback.onError(baseErrorMessage);
                }
            }
        });
    }

    @Override
    public void applyJoinGroupByQrCodeToken(String groupId, String value, final BaseServiceCallBack<Boolean> callback) {
        if (callback == null) {
            return;
        }

        if (TextUtils.isEmpty(groupId)) {
            callback.onError(new BaseErrorMessage("-1", "token is empty!"));
            return;
        }

        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.setPath("/im/joinGroupByQr")
               .addParam("token", groupId)
               .addParam("reason", value);

        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        // The server body is read as a String and discarded, so any successful response maps to
        // true.
        networkService.sendAsync(builder.build(), String.class, new BaseServiceCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                if (callback == null) {
                    return;
                }
                callback.onSuccess(true);
            }

            @Override
            public void onError(BaseErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }
        });
    }

    @Override
    public void applyJoinGroupById(String cid, String value, final BaseServiceCallBack<Boolean> callback) {
        // Delegates with the fixed source "search"; value becomes the optional reason.
        markAnnouncementRead(cid, "search", value, callback);
    }

    @Override
    public void markAnnouncementRead(String cid, String source, String reason, final BaseServiceCallBack<Boolean> callback) {
        if (TextUtils.isEmpty(cid)) {
            if (callback != null) {
                callback.onError(new BaseErrorMessage("-1", "cid is empty!"));
            }
            return;
        }
        if (TextUtils.isEmpty(source)) {
            if (callback != null) {
                callback.onError(new BaseErrorMessage("-1", "source is empty!"));
            }
            return;
        }
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.setPath("/im/group/join.json").addParam("cid", cid).addParam("source", source);
        if (!TextUtils.isEmpty(reason)) {
            builder.addParam("reason", reason);
        }

        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        networkService.sendAsync(builder.build(), String.class, new BaseServiceCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                if (callback == null) {
                    return;
                }
                callback.onSuccess(true);
            }

            @Override
            public void onError(BaseErrorMessage baseErrorMessage) {
                if (baseErrorMessage != null) {
                    IMLogger.logError(TAG, "joinGroupBySearch onError = " + baseErrorMessage.errorCode + "," + baseErrorMessage.errorMsg);
                }
                if (callback != null) {
                    callback.onError(baseErrorMessage);
                }
            }
        });
    }

    @Override
    public void createGroupAnnouncement(String cid, String content, String bannerContent, String msgContent, String scene, BaseServiceCallBack<GroupAnnounceInfo> item) {
        // Passing an empty announceId makes saveGroupAnnouncement choose the publish endpoint
        // instead of the update endpoint.
        updateGroupAnnouncement(cid, "", content, bannerContent, msgContent, scene, item);
    }

    /**
     * Returns exactly what isAllowed returns, and a true result makes saveGroupAnnouncement reject
     * the save. On true it also records a tracking event with the content and a localized title,
     * if UserTrackService is available. A null dingguardService returns false.
     */
    private boolean checkSensitiveWords(String content) {
        if (dingguardService == null) {
            return false;
        }
        boolean violation = dingguardService.isAllowed(content);
        if (violation) {
            UserTrackService userTrackService = BundlePlatform.getService(UserTrackService.class);
            if (userTrackService != null) {
                String title = DinggovAppContext.getApplication().getString(R.string.im_check_sensitive_word);
                userTrackService.trackEvent("emm_sensitive_word_blocking", content, title, null);
            }

        }
        return violation;
    }

    private String encryptText(String cid, String content) {
        // Returns the plaintext unchanged when the encrypt feature is closed or the flavor flag
        // im_only_encrypt_text_message is true; only otherwise does it encrypt.
        if (!OpenEncryptModule.getInstance().isFeatureOpen() || FlavorConfigUtils.getBooleanOr(R.string.im_only_encrypt_text_message, false)) {
            return content;
        }
        IEncryptSdk encryptSdk = EncryptPlugin.getEncryptSdk();
        String encryptContent = content;
        try {
            // Requires getEncryptSdk to return an EncryptSdkImpl, because of the cast. Only
            // EncryptSdkException is caught here.
            encryptContent = ((EncryptSdkImpl) encryptSdk).encryptText2(new EncryptParams(0L, cid), content);
        } catch (EncryptSdkException ex) {
            IMLogger.logException(TAG, "encryptText:", ex);
            // null signals failure; saveGroupAnnouncement treats a null or empty result as an
            // encryption failure with code 11002.
            encryptContent = null;
        }
        return encryptContent;
    }

    private String decryptText(String cid, String content) {
        // Checks only the feature switch, not the flavor flag that encryptText also consults.
        if (!OpenEncryptModule.getInstance().isFeatureOpen()) {
            return content;
        }
        IEncryptSdk encryptSdk = EncryptPlugin.getEncryptSdk();
        String source = content;
        try {
            source = encryptSdk.decryptText(new EncryptParams(0L, cid), content);
            // A null decrypt result becomes "", so a call that does not throw never yields null.
            if (source == null) {
                source = "";
            }
        } catch (Exception ex) {
            IMLogger.logException(TAG, "decryptText:", ex);
        }
        return source;
    }

    @Override
    public void getAnnouncementBannerTip(String cid, final BaseServiceCallBack<GroupAnnouncementBannerTip> callback) {
        // sendSync blocks, so the work runs on a new thread, and every outcome is posted back
        // through MainLooperHandler.
        AndTools.newThread("getLatestGroupAnnouncement").start(() -> {
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.setPath("/announcemnet/groupAnnouncement/latest").addParam("cid", cid);

            NetworkService networkService = BundlePlatform.getService(NetworkService.class);
            final BaseServiceResponse<GroupAnnouncementBannerTip> response = networkService.sendSync(
                    builder.build(), GroupAnnouncementBannerTip.class);
            if (!response.isSuccess()) {
                MainLooperHandler.getInstance().post(() -> callback.onError(response.getError()));
                return;
            }

            if (response.getData() == null) {
                // A successful response with no data is delivered as success with null.
                MainLooperHandler.getInstance().post(() -> callback.onSuccess(null));
                return;
            }

            try {
                GroupAnnouncementBannerTip data = response.getData();
                // tipsContent is a JSON string whose "content" field holds encrypted text. That
                // text is decrypted, parsed as JSON and stored back as an object. For example,
                // tipsContent {"content":"<cipher>"} that decrypts to {"text":"hi"} becomes
                // {"content":{"text":"hi"}}.
                JSONObject bannerContent = JSON.parseObject(data.tipsContent);
                if (bannerContent != null) {
                    String content = bannerContent.getString("content");
                    if (content != null) {
                        content = decryptText(cid, content);
                        bannerContent.put("content", JSON.parseObject(content));
                        //update tipsContent;
                        data.tipsContent = bannerContent.toJSONString();
                        // conversationId is set only on this path. When tipsContent or its content
                        // field is absent, data is returned as the server sent it.
                        data.conversationId = cid;
                    }
                }
                MainLooperHandler.getInstance().post(() -> callback.onSuccess(data));
            } catch (Exception ex) {
                IMLogger.logException(TAG, "getLatestGroupAnnouncement:", ex);
                MainLooperHandler.getInstance().post(() -> callback.onError(new BaseErrorMessage("-1", "banner tip parse error!")));
            }
        });
    }

    @Override
    public void listGroupAnnouncements(String cid, String start, String direction, int fetchSize, final BaseServiceCallBack<GroupAnnouncementList> callback) {
        AndTools.newThread("getGroupAnnouncementList").start(() -> {
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.setPath("/announcemnet/group/announcement/list")
                   .addParam("cid", cid)
                   .addParam("startCursor", String.valueOf(start))
                   .addParam("fetchSize", String.valueOf(fetchSize == 0 ? 20 : fetchSize))
                   .addParam("direction", direction);

            NetworkService networkService = BundlePlatform.getService(NetworkService.class);
            final BaseServiceResponse<GroupAnnouncementList> response = networkService.sendSync(builder.build(), GroupAnnouncementList.class);
            if (!response.isSuccess()) {
                MainLooperHandler.getInstance().post(() -> callback.onError(response.getError()));
                return;
            }

            if (response.getData() == null) {
                // A response without data is delivered as an empty GroupAnnouncementList rather
                // than null.
                MainLooperHandler.getInstance().post(() -> callback.onSuccess(new GroupAnnouncementList()));
                return;
            }

            // The conversation is fetched to get the total member count used for the unread
            // numbers below.
            IMEngine.getIMService(ConversationService.class).getConversation(
                    new Callback<Conversation>() {
                @Override
                public void onException(String errCode, String msg) {
                    // This error is reported directly from the ConversationService callback, not
                    // through MainLooperHandler.
                    callback.onError(new BaseErrorMessage(errCode, msg));
                }

                @Override
                public void onSuccess(Conversation conversation) {
                    // Decryption runs on another new thread, and only the final result is posted
                    // to the main looper.
                    AndTools.newThread("getConversation success").start(() -> {
                        if (conversation == null) {
                            MainLooperHandler.getInstance().post(() -> callback.onError(new BaseErrorMessage("-1", "conversation is null!")));
                            return;
                        }
                        int totalMember = conversation.totalMembers();
                        GroupAnnouncementList data = response.getData();
                        for (GroupAnnouncementItem item: data.data) {
                            String richText = item.richTextContent == null ? "" : item.richTextContent;
                            item.richTextContent = decryptText(cid, richText);
                            // Unread equals total members minus readers. For example, 30 members
                            // and 12 readers give 18. Nothing clamps the result, so a hasReadNum
                            // above the total gives a negative number.
                            item.unReadNum = totalMember - item.hasReadNum;
                        }
                        MainLooperHandler.getInstance().post(() -> callback.onSuccess(response.getData())); });
                }

                @Override
                public void onProgress(Conversation object, int progress) { }
            }, cid);
        });
    }

    @Override
    public void updateGroupAnnouncement(String cid, String announceId, String content, String bannerContent, String msgContent,
                                        String scene, BaseServiceCallBack<GroupAnnounceInfo> item) {
        // Moves the work off the calling thread. Note the argument order: item becomes the
        // callback, and announceId and scene follow it.
        AndTools.newThread("updateGroupAnnouncement").start(() ->
                saveGroupAnnouncement(cid, content, bannerContent, msgContent, item, announceId, scene));
    }

    /**
     * Runs on the worker thread. Validation, sensitive-word and encryption errors call the
     * callback directly on this thread; only the network outcome is posted to the main looper.
     */
    private void saveGroupAnnouncement(String cid, String content, String bannerContent, String msgContent, BaseServiceCallBack<GroupAnnounceInfo> callback, String announceId, String scene) {
        // All four texts are required. Error codes are 11001 for invalid input, 11003 for
        // sensitive words and 11002 for encryption failure.
        if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(content) || TextUtils.isEmpty(bannerContent) || TextUtils.isEmpty(msgContent)) {
            IMLogger.logError(TAG, "params is empty\uff01");
            callback.onError(new BaseErrorMessage("11001", DinggovAppContext.getApplication().getString(R.string.im_group_annc_invalid_param)));
            return;
        }
        // bannerContent and msgContent must be JSON with an object under "content". Only that
        // inner object is checked and encrypted, and the outer fields are kept. For example,
        // {"type":1,"content":{"text":"hi"}} yields bannerContentStr {"text":"hi"}.
        JSONObject bannerObj = JSON.parseObject(bannerContent);
        String bannerContentStr = null;
        if (bannerObj != null) {
            JSONObject bannerContentObj = bannerObj.getJSONObject("content");
            if (bannerContentObj != null) {
                bannerContentStr = bannerContentObj.toJSONString();
            }
        }
        if (TextUtils.isEmpty(bannerContentStr)) {
            IMLogger.logError(TAG, "bannerContentStr is empty\uff01");
            callback.onError(new BaseErrorMessage("11001", DinggovAppContext.getApplication().getString(R.string.im_group_annc_invalid_param)));
            return;
        }

        JSONObject msgObj = JSON.parseObject(msgContent);
        String msgContentStr = null;
        if (msgObj != null) {
            JSONObject msgContentObj = msgObj.getJSONObject("content");
            if (msgContentObj != null) {
                msgContentStr = msgContentObj.toJSONString();
            }
        }
        if (TextUtils.isEmpty(msgContentStr)) {
            IMLogger.logError(TAG, "msgContentStr is empty\uff01");
            callback.onError(new BaseErrorMessage("11001", DinggovAppContext.getApplication().getString(R.string.im_group_annc_invalid_param)));
            return;
        }

        // The || short-circuits at the first flagged text, so at most one tracking event is
        // recorded per save.
        if (checkSensitiveWords(content) || checkSensitiveWords(bannerContentStr) || checkSensitiveWords(msgContentStr)) {
            IMLogger.logError(TAG, "content has sensitive words\uff01");
            callback.onError(new BaseErrorMessage("11003", DinggovAppContext.getApplication().getString(R.string.im_group_annc_sensitive_words)));
            return;
        }

        String encryptRichText = encryptText(cid, content);
        String encryptBannerContent = encryptText(cid, bannerContentStr);
        String encryptMsgContent = encryptText(cid, msgContentStr);

        // A null from encryptText, meaning an SDK exception, is caught here.
        if (TextUtils.isEmpty(encryptRichText) || TextUtils.isEmpty(encryptBannerContent) || TextUtils.isEmpty(encryptMsgContent)) {
            IMLogger.logError(TAG, "encrypt fail\uff01");
            callback.onError(new BaseErrorMessage("11002", DinggovAppContext.getApplication().getString(R.string.im_msg_encrypt_fail)));
            return;
        }
        // Each inner object is replaced by its encrypted string, and the outer JSON is serialized
        // into the request below.
        msgObj.put("content", encryptMsgContent);
        bannerObj.put("content", encryptBannerContent);

        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        // An empty announceId selects publishReturnMsgId; otherwise updateReturnMsgId is used,
        // with groupAnnouncementId added below.
        NetworkRequest.Builder builder = new NetworkRequest.Builder()
                .setPath(TextUtils.isEmpty(announceId) ? "/announcemnet/groupAnnouncement/publishReturnMsgId" : "/announcemnet/groupAnnouncement/updateReturnMsgId")
                .addParam("cid", cid)
                .addParam("richTextContent", encryptRichText)
                .addParam("groupMessageContent", msgObj.toJSONString())
                .addParam("scene", scene)
                .addParam("tipsContent", bannerObj.toJSONString()); // save the encryted string
        if (!TextUtils.isEmpty(announceId)) {
            builder.addParam("groupAnnouncementId", announceId);
        }
        // Blocks the worker thread until the server answers.
        final BaseServiceResponse<GroupAnnounceInfo> response = networkService.sendSync(builder.build(), GroupAnnounceInfo.class);
        MainLooperHandler.getInstance().post(() -> {
            // Success is judged by whether data is present, not by isSuccess.
            if (response.getData() == null) {
                callback.onError(response.getError());
                return;
            }
            callback.onSuccess(response.getData());
        });
    }

    @Override
    public void deleteGroupAnnouncement(String cid, String id, BaseServiceCallBack<Boolean> item) {
        AndTools.newThread("deleteGroupAnnouncement").start(() -> {
            // Validation runs on the new thread, so this error callback fires there rather than on
            // the main looper.
            if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(id)) {
                item.onError(new BaseErrorMessage("11001", DinggovAppContext.getApplication().getString(R.string.im_group_annc_invalid_param)));
                return;
            }
            NetworkService networkService = BundlePlatform.getService(NetworkService.class);
            NetworkRequest.Builder builder = new NetworkRequest.Builder()
                    .setPath("/announcemnet/groupAnnouncement/delete")
                    .addParam("cid", cid)
                    .addParam("groupAnnouncementId", id);
            final BaseServiceResponse response = networkService.sendSync(builder.build(), Boolean.class);
            MainLooperHandler.getInstance().post(() -> {
                // Success requires data equal to Boolean true. Both false and null are reported
                // with response.getError().
                if (response.getData() == null || !((Boolean)response.getData())) {
                    item.onError(response.getError());
                    return;
                }
                item.onSuccess(true);
            });
        });
    }

    @Override
    public void getAnnouncementReadInfo(String cid, String announceId, BaseServiceCallBack<GroupMemberReadInfo> callback) {
        AndTools.newThread("getGroupAnnouncementReadInfo").start(() -> {
            if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(announceId)) {
                callback.onError(new BaseErrorMessage("11001", DinggovAppContext.getApplication().getString(R.string.im_group_annc_invalid_param)));
                return;
            }
            NetworkService networkService = BundlePlatform.getService(NetworkService.class);
            NetworkRequest.Builder builder = new NetworkRequest.Builder()
                    .setPath("/announcemnet/groupAnnouncement/memberReadInfo")
                    .addParam("cid", cid)
                    .addParam("groupAnnouncementId", announceId);
            final BaseServiceResponse<GroupMemberReadInfo> response = networkService.sendSync(builder.build(), GroupMemberReadInfo.class);
            MainLooperHandler.getInstance().post(() -> {
                // Judged by isSuccess. Data may still be null on success and is passed through as
                // is.
                if (!response.isSuccess()) {
                    callback.onError(response.getError());
                    return;
                }

                callback.onSuccess(response.getData());
            });
        });
    }

    @Override
    public void quitGroup(String cid, String announceId, BaseServiceCallBack<Boolean> item) {
        // Wraps the single id in a one-element list and sends it through addGroupMembers, which
        // posts to the markRead endpoint.
        addGroupMembers(cid, Arrays.asList(announceId), item);
    }

    @Override
    public void addGroupMembers(String cid, List<String> announceId, BaseServiceCallBack<Boolean> item) {
        AndTools.newThread("markGroupAnnouncementRead").start(() -> {
            // Both the conversation id and a non-empty id list are required; otherwise 11001 is
            // reported on the worker thread.
            if (TextUtils.isEmpty(cid) || CollectionUtils.isEmpty(announceId)) {
                item.onError(new BaseErrorMessage("11001", DinggovAppContext.getApplication().getString(R.string.im_group_annc_invalid_param)));
                return;
            }
            NetworkService networkService = BundlePlatform.getService(NetworkService.class);
            NetworkRequest.Builder builder = new NetworkRequest.Builder()
                    .setPath("/announcemnet/groupAnnouncement/markRead")
                    .addParam("cid", cid);
            // Each id is added under the same key, announcementIds, in list order. For example,
            // ["a","b"] gives two announcementIds parameters. Each addition uses a separate String
            // instance as the key.
            for (String id: announceId) {
                builder.addParam(new String("announcementIds"), id);
            }
            final BaseServiceResponse response = networkService.sendSync(builder.build(), Boolean.class);
            MainLooperHandler.getInstance().post(() -> {
                if (response.getData() == null || !((Boolean)response.getData())) {
                    item.onError(response.getError());
                    return;
                }
                item.onSuccess(true);
            });
        });
    }

    @Override
    public void getGroupAnnouncementItem(String cid, String announceId, BaseServiceCallBack<GroupAnnouncementItem> item) {
        AndTools.newThread("getGroupAnnouncementDetail").start(() -> {
            if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(announceId)) {
                item.onError(new BaseErrorMessage("11001", DinggovAppContext.getApplication().getString(R.string.im_group_annc_invalid_param)));
                return;
            }
            NetworkService networkService = BundlePlatform.getService(NetworkService.class);
            NetworkRequest.Builder builder = new NetworkRequest.Builder()
                    .setPath("/announcement/groupAnnouncement/id/get")
                    .addParam("cid", cid)
                    .addParam("groupAnnouncementId", announceId);
            final BaseServiceResponse<GroupAnnouncementItem> response = networkService.sendSync(builder.build(), GroupAnnouncementItem.class);
            // Logs the whole response, serialized as JSON, at warn level before decryption.
            IMLogger.logWarn(TAG, JSON.toJSONString(response));
            // Decryption happens on the worker thread before posting; a null richTextContent
            // becomes "" first.
            if (response != null && response.getData() != null) {
                GroupAnnouncementItem data = response.getData();
                String richText = data.richTextContent == null ? "" : data.richTextContent;
                data.richTextContent = decryptText(cid, richText);
            }
            MainLooperHandler.getInstance().post(() -> {
                // A null response gets a generic "-1" error; otherwise the server's own error is
                // passed through.
                if (response == null || response.getData() == null) {
                    if (response != null) {
                        item.onError(response.getError());
                    } else {
                        item.onError(new BaseErrorMessage("-1", "server response error!"));
                    }
                    return;
                }
                item.onSuccess(response.getData());
            });
        });
    }

    @Override
    public void getGroupMembers(String cid, CallbackWrapper<List<GroupMember>> callback) {
        // Lists members of cid, passing 0 and Integer.MAX_VALUE as the last two arguments. Results
        // reach the callback on whatever thread ConversationService uses, since nothing here posts
        // to MainLooperHandler.
        IMEngine.getIMService(ConversationService.class).listMembers(new Callback<List<Member>>() {

            @Override
            public void onSuccess(List<Member> members) {
                if (null != members) {
                    List<GroupMember> groupMembers = new ArrayList<GroupMember>(members.size());
                    for (Member member : members) {
                        GroupMember gm = new GroupMember();
                        // Each Member is mapped from its user's openId, nickname and avatar,
                        // keeping the order of the list.
                        gm.accountId = member.user().openId();
                        gm.accountName = member.user().nickname();
                        gm.avatar = member.user().avatar();
                        groupMembers.add(gm);
                    }
                    callback.onSuccess(groupMembers);
                } else {
                    // A null member list is reported as an empty list, not as an error.
                    callback.onSuccess(Collections.<GroupMember>emptyList());
                }
            }

            @Override
            public void onProgress(List<Member> memberList, int progress) {

            }

            @Override
            public void onException(String code, String reason) {
                // Failures are forwarded with code and reason through onErrorDetail.
                callback.onErrorDetail(code, reason);
            }
        }, cid, 0, Integer.MAX_VALUE);
    }

}
