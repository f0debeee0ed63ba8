/*
 * Bridges the IM layer and the ding backend. Network calls go through the platform NetworkService
 * and report back through BaseServiceCallBack or RxJava streams. The constructor keeps the ding
 * extension of changed ding messages up to date. Outgoing dings, whether external URL dings or
 * forwards built from an Intent, flow into a ChatDingContentComponentModel and are sent with
 * submitContent. Forwards must first pass a sensitive-word check. Read info, listeners and type
 * lists are delegated to DingReadInfoCacheManager and DingUtils, and ciphertext content is
 * decrypted locally on an IO thread.
 */
package com.alibaba.taurus.ding;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils;
import com.alibaba.android.encrypt.OpenEncryptModule;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.android.ding.core.R;
import com.alibaba.taurus.ding.componentmodel.createding.ChatDingContentComponentModel;
import com.alibaba.taurus.ding.componentmodel.createding.CreateDingContentComponenntModel;
import com.alibaba.taurus.ding.encrypt.DingEncryptHelper;
import com.alibaba.taurus.ding.model.common.DingThrowable;
import com.alibaba.taurus.ding.model.createding.DingContentModel;
import com.alibaba.taurus.ding.model.createding.DingConvInfo;
import com.alibaba.taurus.ding.model.createding.DingReadInfoModel;
import com.alibaba.taurus.ding.model.createding.DingTypeInfo;
import com.alibaba.taurus.ding.model.dinglist.DingListItemVO;
import com.alibaba.taurus.ding.readinfo.DingReadInfo;
import com.alibaba.taurus.ding.readinfo.DingReadInfoCacheManager;
import com.alibaba.taurus.ding.readinfo.DingReadInfoChangeListener;
import com.alibaba.taurus.ding.utils.DingLogger;
import com.alibaba.taurus.ding.utils.DingUtils;
import com.alibaba.taurus.im.DingService;
import com.alibaba.taurus.im.base.dingvo.AttachmentDing;
import com.alibaba.taurus.im.base.dingvo.DingVO;
import com.alibaba.taurus.im.base.dingvo.TextDing;
import com.alibaba.taurus.im.base.dingvo.URLDing;
import com.alibaba.taurus.im.base.model.ding.DingReceiverCheckModel;
import com.alibaba.taurus.im.base.model.ding.ExternalDingModel;
import com.alibaba.taurus.network.NetworkService;
import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageChangeListener;
import com.alibaba.wukong.im.MessageService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DingServiceImpl implements DingService {

    private static final String TAG = "DingServiceImpl";

    /**
     * Each instance registers its own message change listener. When a ding message's private
     * extension changes, the ding extension is parsed again and written back onto that message, so
     * later readers see the new state. Messages that are not dings are skipped.
     */
    public DingServiceImpl() {
        IMEngine.getIMService(MessageService.class).addMessageChangeListener(new MessageChangeListener() {
            @Override
            public void onPrivateExtensionChanged(List<Message> messages) {
                if (!DingUtils.isCollectionEmpty(messages)) {
                    for (Message message : messages) {
                        if (isDingMessage(message)) {
                            DingLogger.logDebug(TAG, "onPrivateExtensionChanged:" + JSON.toJSONString(message.privateExtension()));
                            DingtalkMessageUtils.applyDingExtension(message, DingtalkMessageUtils.parseDingExtension(message));
                        }
                    }
                }
            }
        });
    }

    @Override
    public void finishDing(String dingId, String scene, final BaseServiceCallBack<Boolean> callback) {
        // Sends dingId and scene to the mark-read path. The server's Boolean is ignored: on
        // success the caller always gets true, and on failure the error is logged and forwarded. A
        // null callback is allowed and simply receives nothing.
        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.setPath("/gov/ding/markRead.json")
                .addParam("dingId", dingId)
                .addParam("scene", scene);

        networkService.sendAsync(builder.build(), Boolean.class, new BaseServiceCallBack<Boolean>() {
            @Override
            public void onFailure(BaseErrorMessage errorMessage) {
                DingLogger.logError(TAG, "markRead:" + errorMessage.errorCode
                        + ", " + errorMessage.errorMsg);
                if (callback != null) {
                    callback.onFailure(errorMessage);
                }
            }

            @Override
            public void onSuccess(Boolean result) {
                if (callback != null) {
                    callback.onSuccess(true);
                }
            }
        });
    }

    @Override
    public void checkDingReceivers(List<String> userIds, final BaseServiceCallBack<List<DingReceiverCheckModel>> callback) {
        // Receivers are checked in batches of 100 and the results merged
        List<ObservableSource<List<DingReceiverCheckModel>>> loadingObservables = new ArrayList<>();
        // The batch count is a ceiling division. For example, 250 ids give 250 / 100 = 2 with
        // remainder 50, so 3 batches cover [0,100), [100,200) and [200,250). An empty list gives
        // zero batches, and merging no sources completes at once with an empty result.
        int maxCount = 100;
        int sendCounts = userIds.size() / maxCount;
        if (userIds.size() % maxCount != 0) {
            sendCounts++;
        }

        for (int i = 0; i < sendCounts; i++) {
            int sIndex = i * maxCount;
            int eIndex = sIndex + maxCount;

            // Clamps only the last batch, so that subList never runs past the end of userIds.
            if (eIndex > userIds.size()) {
                eIndex = userIds.size();
            }
            // Each batch is a subList view of userIds, not a copy. Its request is issued only when
            // merge subscribes to the source.
            List<String> userIdList = userIds.subList(sIndex, eIndex);
            ObservableSource checkObserver = new ObservableSource<List<DingReceiverCheckModel>>() {
                @Override
                public void subscribe(Observer<? super List<DingReceiverCheckModel>> observer) {
                    checkDingReceiversRx(userIdList, observer);
                }
            };
            loadingObservables.add(checkObserver);
        }

        final List<DingReceiverCheckModel> results = new ArrayList<>();

        // Because of onErrorReturnItem, a failing batch is replaced by one empty list followed by
        // completion. The callback then gets onSuccess with whatever batches arrived before the
        // failure, rather than onFailure. merge delivers onNext calls one at a time, so the
        // unsynchronized results list is filled serially.
        Observable.merge(loadingObservables)
                .onErrorReturnItem(new ArrayList<DingReceiverCheckModel>())
                .subscribe(new Observer<List<DingReceiverCheckModel>>() {
                    private void addResults(List<DingReceiverCheckModel> items) {
                        if (items != null && items.size() > 0) {
                            results.addAll(items);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<DingReceiverCheckModel> dingReceiverCheckModelList) {
                        addResults(dingReceiverCheckModelList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        DingLogger.logInfoWithThrowable(TAG, "SELECT_DING_RECIPIENT:", e);
                        callback.onFailure(new BaseErrorMessage("-1", e.getMessage()));
                    }

                    @Override
                    public void onComplete() {
                        // The callback fires once, after every batch has emitted or an error has
                        // been turned into an empty list. The order of results follows response
                        // arrival, not the order of userIds.
                        callback.onSuccess(results);
                    }
                });
    }

    /**
     * Adapts the callback-based requestDingCheck to one Observer. Success emits the list and
     * completes, while a server failure becomes a DingThrowable carrying the server code and
     * message. A synchronous exception thrown while building or sending the request is also routed
     * to onError, so merge always receives a terminal event.
     */
    private void checkDingReceiversRx(List<String> userIdList, final Observer<? super List<DingReceiverCheckModel>> observer) {
        try {
            requestDingCheck(userIdList, new BaseServiceCallBack<List<DingReceiverCheckModel>>() {
                @Override
                public void onFailure(BaseErrorMessage errorMessage) {
                    DingLogger.logError(TAG, "dingCheck error:" + (errorMessage != null ? errorMessage.getErrorMsg() : "unknow error"));
                    observer.onError(new DingThrowable(errorMessage.errorCode, errorMessage.errorMsg));
                }

                @Override
                public void onSuccess(List<DingReceiverCheckModel> result) {
                    observer.onNext(result);
                    observer.onComplete();
                }
            });
        } catch (Exception e) {
            DingLogger.logInfoWithThrowable(TAG, "dingCheck:", e);
            observer.onError(new Throwable(e.getMessage()));
        }
    }

    private void requestDingCheck(List<String> userIds, final BaseServiceCallBack<List<DingReceiverCheckModel>> callback) {
        // With a null callback or an empty id list, no request is made and no callback fires. The
        // batches built by checkDingReceivers are never empty, so that path always reaches the
        // network.
        if (callback == null || userIds.size() <= 0) {
            return;
        }
        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.setPath("/rpc/dingCheck/appDingCheck")
                .addParam("senderUserId", LoginManager.getInstance().getAccessToken())
                .addParam("tenantId", LoginManager.getInstance().getRefreshToken())
                .addParamValues("receiveUserIds", userIds);
        builder.setResultType("List");
        networkService.sendAsync(builder.build(), DingReceiverCheckModel.class, new BaseServiceCallBack<List<DingReceiverCheckModel>>() {
            @Override
            public void onFailure(BaseErrorMessage errorMessage) {
                DingLogger.logError(TAG, "dingCheck: data is empty");
                callback.onFailure(errorMessage);
            }

            @Override
            public void onSuccess(List<DingReceiverCheckModel> result) {
                // A null body is turned into an empty list, so the merged stream never receives
                // null as an item.
                if (result == null) {
                    DingLogger.logError(TAG, "dingCheck: data is empty");
                    callback.onSuccess(new ArrayList<DingReceiverCheckModel>());
                } else {
                    callback.onSuccess(result);
                }
            }
        });

    }

    @Override
    public void sendExternalDing(String conversationId, String conversationType, ExternalDingModel model, List<String> to) {
        if (model == null) {
            return;
        }
        DingContentModel dingModel = new DingContentModel();
        // senderId carries the content kind here; "URL" matches the branch checkAndSendDing
        // compares against. receiverType 2 and "H5K" are the same values a forward of an unknown
        // ding type gets.
        dingModel.sourceType = "app";
        dingModel.senderId = "URL";
        dingModel.receiverType = 2;
        dingModel.receiverVO = new URLDing(model.bizName, model.title, model.bizType, model.text, model.iconMediaId,
                model.content, model.url, model.URLPC, model.extension);
        final ChatDingContentComponentModel contentModel = new ChatDingContentComponentModel();
        contentModel.encryptMode = "H5K";

        // Conversation info is attached, and the mode switched to "GK", only when both ids are
        // present and the conversation is already in memory. Otherwise the ding goes out without
        // convInfo in "H5K" mode.
        if (!TextUtils.isEmpty(conversationId) && !TextUtils.isEmpty(conversationType)) {
            DingConvInfo convInfo = new DingConvInfo();
            convInfo.convId = conversationId;
            convInfo.convType = conversationType;

            Conversation localConversation = IMEngine.getIMService(ConversationService.class).getConversationFromMemory(conversationId);
            if (localConversation != null) {
                convInfo.convName = localConversation.title();
                dingModel.convInfo = convInfo;
                contentModel.encryptMode = "GK";
            } else {
                DingLogger.logError(TAG, "sendDing no localConversation");
            }
        }

        final BaseServiceCallBack callBack = new BaseServiceCallBack<List<User>>() {
            @Override
            public void onFailure(BaseErrorMessage errorMessage) {
                DingLogger.logError(TAG, "callBack:" + errorMessage.errorMsg + ", " + errorMessage.errorCode);
            }

            @Override
            public void onSuccess(List<User> users) {
                // A null user list sends nothing. Each user also adds its name, or an empty string
                // when the name is null, to receiverIds, so receivers and receiverIds keep the
                // same length.
                if (users != null) {
                    dingModel.receivers.addAll(users);
                    for (User ownerIdWithType : users) {
                        dingModel.receiverIds.add(ownerIdWithType.name == null ? "" : ownerIdWithType.name);
                    }
                    // Submission runs on the IO scheduler. Both the result and any error are only
                    // logged.
                    contentModel.submitContent("app", dingModel)
                            .subscribeOn(Schedulers.io())
                            .subscribe(result -> handleSendResult(result), error -> handleSendError(error));
                }
            }

            private void handleSendResult(Boolean b) throws Exception {
                if (b) {
                    DingLogger.logWarn(TAG, "send ding success");
                } else {
                    DingLogger.logError(TAG, "send ding failure");
                }
            }

            private void handleSendError(Throwable throwable) throws Exception {
                DingLogger.logError(TAG, "sendDing failed:" + throwable.getMessage());
            }
        };

        List<Long> ids = new ArrayList<>();
        // Ids that do not parse as long are skipped. For example, "12", "x" and "7" give [12, 7].
        // If none parse, an empty list is still passed on to loadUsersByOpenIds.
        for (String accountId : to) {
            try {
                ids.add(Long.parseLong(accountId));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        contentModel.loadUsersByOpenIds(ids, callBack);
    }

    @Override
    public String getSessionId() {
        return DingUtils.getDingAlias();
    }

    @Override
    public void openDingDetail(Activity activity, String messageId) {
        DingUtils.openDingDetail(activity, messageId);
    }

    @Override
    public boolean isDingMessage(Message message) {
        Map<String, String> map = message.privateExtension();
        return map != null && "ding".equals(map.get("msgType"));
    }


    @Override
    public Observable<Boolean> forwardToUsers(final String sourceType, final List<User> receivers, final Intent intent) {
        return Observable.create(emitter -> handleDingIntent(intent, receivers, sourceType, emitter));
    }


    private static void handleDingIntent(Intent ding, List<User> receivers, String sourceType, ObservableEmitter<Boolean> emitter) throws Exception {
        ChatDingContentComponentModel chatContentModel = new ChatDingContentComponentModel();
        // The presence of the "im_ding_data" extra picks the create-ding model. Without it, the
        // plain chat model loads the content from the extras.
        ChatDingContentComponentModel contentModel = ding.hasExtra("im_ding_data") ? new CreateDingContentComponenntModel() : chatContentModel;

        contentModel.loadContentModel(ding.getExtras())
                .subscribe(model -> checkAndSendDing(receivers, ding, contentModel, emitter, sourceType, model), emitter::onError);
    }

    private static void checkAndSendDing(List<User> users, Intent creDing, ChatDingContentComponentModel model,
                                         ObservableEmitter<Boolean> emitter, String sourceType, DingContentModel contentModel) throws Exception {
        contentModel.receivers = users;
        // When the extra is present, the content kind and VO are taken from the serialized list
        // item, overriding what loadContentModel produced. A kind that DingUtils does not
        // recognize is sent as receiverType 2 in "H5K" mode.
        if (creDing.getSerializableExtra("im_ding_data") != null) {
            DingListItemVO itemVO = (DingListItemVO) creDing.getSerializableExtra("im_ding_data");
            contentModel.senderId = itemVO.dingContentType;
            contentModel.receiverVO = (DingVO) itemVO.vo;
            if (!DingUtils.isKnownDingType(contentModel.senderId)) {
                contentModel.receiverType = 2;
                model.encryptMode = "H5K";
            }
        }

        // Content containing sensitive words is rejected and not sent
        if (TextUtils.equals("attachment", contentModel.senderId)) {
            AttachmentDing attachment = (AttachmentDing) contentModel.receiverVO;
            if (DingUtils.checkDingguard(attachment.text)) {
                DingUtils.reportSensitiveWord(attachment.text);
                emitter.onError(new DingThrowable("-1",
                        DinggovAppContext.getApplication().getResources().getString(R.string.im_group_annc_sensitive_words)));
                return;
            }
        } else if (TextUtils.equals("text", contentModel.senderId)) {
            TextDing text = (TextDing) contentModel.receiverVO;
            if (DingUtils.checkDingguard(text.text)) {
                DingUtils.reportSensitiveWord(text.text);
                emitter.onError(new DingThrowable("-1",
                        DinggovAppContext.getApplication().getResources().getString(R.string.im_group_annc_sensitive_words)));
                return;
            }
        } else if (TextUtils.equals("URL", contentModel.senderId)) {
            URLDing urlDing = (URLDing) contentModel.receiverVO;
            // URL dings check text, then title, then content, stopping at the first hit. Empty
            // fields are skipped, so a URL ding with all three empty is submitted unchecked.
            if (!TextUtils.isEmpty(urlDing.text) && DingUtils.checkDingguard(urlDing.text)) {
                DingUtils.reportSensitiveWord(urlDing.text);
                emitter.onError(new DingThrowable("-1",
                        DinggovAppContext.getApplication().getResources().getString(R.string.im_group_annc_sensitive_words)));
                return;
            } else if (!TextUtils.isEmpty(urlDing.title) && DingUtils.checkDingguard(urlDing.title)) {
                DingUtils.reportSensitiveWord(urlDing.title);
                emitter.onError(new DingThrowable("-1",
                        DinggovAppContext.getApplication().getResources().getString(R.string.im_group_annc_sensitive_words)));
                return;
            } else if (!TextUtils.isEmpty(urlDing.content) && DingUtils.checkDingguard(urlDing.content)) {
                DingUtils.reportSensitiveWord(urlDing.content);
                emitter.onError(new DingThrowable("-1",
                        DinggovAppContext.getApplication().getResources().getString(R.string.im_group_annc_sensitive_words)));
                return;
            }
        }

        model.submitContent(sourceType, contentModel)
                .subscribe(result -> emitResult(emitter, result), emitter::onError);
    }

    /**
     * Emits exactly one result and completes, matching the single-value contract of
     * forwardToUsers.
     */
    private static void emitResult(ObservableEmitter<Boolean> emitter, Boolean result) throws Exception {
        emitter.onNext(result);
        emitter.onComplete();
    }

    @Override
    public DingReadInfo getReadInfo(String dingId) {
        // An empty or null id returns null without touching the cache.
        if (TextUtils.isEmpty(dingId)) {
            return null;
        }
        return DingReadInfoCacheManager.getInstance().getReadInfo(dingId);
    }

    @Override
    public void fetchReadInfo(String dingId, BaseServiceCallBack<DingReadInfoModel> callBack) {
        // A fresh DingInnerServiceImpl is created for each call, and the callback is passed
        // straight through.
        new DingInnerServiceImpl().queryDingDetail(dingId, callBack);
    }

    @Override
    public void modifyDingContent(final String messageId, final String encryptType, final String content, final BaseServiceCallBack<String> callback) {
        // Decryption is tried only when the encrypt feature is on and the type is "ciphertext" or
        // missing. In every other case the content is returned unchanged, synchronously, on the
        // caller's thread.
        if (OpenEncryptModule.getInstance().isFeatureOpen() &&
                (TextUtils.equals(encryptType, "ciphertext") || TextUtils.isEmpty(encryptType))) {
            // Decryption is kept off the main thread. On a background thread it runs in place.
            if (ThreadPool.isMainThread()) {
                ThreadPool.getInstance().getIoPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        decryptLocally(messageId, content, callback);
                    }
                });
            } else {
                decryptLocally(messageId, content, callback);
            }
        } else {
            callback.onSuccess(content);
        }
    }

    private void decryptLocally(String messageId, String content, final BaseServiceCallBack<String> callback) {
        // decryptText is tried first. Only a null result falls through to decryptChat with the
        // message id. If both fail, or the content is not valid Base64, the callback receives an
        // empty string rather than an error.
        String result = DingEncryptHelper.decryptText(content);
        if (result == null) {
            // Fall back to decrypting the Base64 payload with the message key
            byte[] bytes = null;
            try {
                bytes = DingEncryptHelper.decryptChat(messageId, Base64.decode(content, Base64.NO_WRAP));
            } catch (IllegalArgumentException e) {
                DingLogger.logError(TAG, "decryptLocally: content is not Base64");
            }
            if (bytes != null) {
                // Bytes are turned into text with the platform default charset.
                result = new String(bytes);
            } else {
                result = "";
            }
        }
        final String finalResult = result;
        // The result goes through ThreadPool.post on both the pooled path and the in-place path.
        // It is never handed back directly from the decrypting call.
        ThreadPool.getInstance().post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(finalResult);
            }
        });
    }

    @Override
    public void addReadInfoListener(DingReadInfoChangeListener listener) {
        // A null listener is ignored instead of being passed to the cache manager.
        if (listener == null) {
            return;
        }
        DingReadInfoCacheManager.getInstance().registerListener(listener);
    }

    @Override
    public void removeReadInfoListener(DingReadInfoChangeListener listener) {
        if (listener == null) {
            return;
        }
        DingReadInfoCacheManager.getInstance().unregisterListener(listener);
    }

    @Override
    public void clearCache() {
        // Unregisters every read-info listener. This is the only cache manager call it makes.
        DingReadInfoCacheManager.getInstance().unregisterAllListeners();
    }

    @Override
    public List<DingTypeInfo> getDingTypes() {
        // Both type lists come from DingUtils by key. "ding_type" serves display and
        // "ding_type_vertical" serves creation.
        return DingUtils.getDingTypeInfos("ding_type");
    }

    @Override
    public List<DingTypeInfo> getCreateDingTypes() {
        return DingUtils.getDingTypeInfos("ding_type_vertical");
    }

    @Override
    public int getUnreadCount(String conversationId) {
        // Returns DingUtils.getAtType for the conversation unchanged.
        return DingUtils.getAtType(conversationId);
    }

}
