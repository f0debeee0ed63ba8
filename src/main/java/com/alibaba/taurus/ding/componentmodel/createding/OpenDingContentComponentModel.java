/*
 * Builds ding content from a JsApiDingModel passed in the bundle, resolving its users to User
 * objects, and on submit sends that content as the current user through DingInnerService.
 * submitContent first resolves the current user from the local UserBeanService, falling back to an
 * async fetch. It then fills a DingSendModel with receivers, creator, source and the encoded
 * bodies. DingContentModel fields carry the JS options between the two steps: senderId holds the
 * content type, extraCount picks the send call and needPhone adds a schedule. Every outcome goes
 * both to the Rx emitter and to a local "finishSendDingAction" broadcast carrying either a success
 * flag or an error code and message.
 */
package com.alibaba.taurus.ding.componentmodel.createding;

import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalkbase.utils.FlavorConfigUtils;
import com.alibaba.android.encrypt.OpenEncryptModule;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.components.events.IEventHandler;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.android.ding.core.R;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.contactselect.ContactSelectParam;
import com.alibaba.taurus.contactselect.ContactSelectService;
import com.alibaba.taurus.ding.inter.DingInnerService;
import com.alibaba.taurus.ding.model.common.DingThrowable;
import com.alibaba.taurus.ding.model.createding.DingContentModel;
import com.alibaba.taurus.ding.model.jsapi.JsApiDingModel;
import com.alibaba.taurus.ding.utils.DingContactUtil;
import com.alibaba.taurus.ding.utils.DingLogger;
import com.alibaba.taurus.ding.utils.DingUtils;
import com.alibaba.taurus.im.base.dingvo.DingVO;
import com.alibaba.taurus.im.base.dingvo.ImageDing;
import com.alibaba.taurus.im.base.dingvo.TextDing;
import com.alibaba.taurus.im.base.model.ding.DingModel;
import com.alibaba.taurus.im.base.model.ding.DingSendModel;
import com.alibaba.taurus.user.interfaze.bean.UserBean;
import com.alibaba.taurus.user.interfaze.condition.UserObtainCondition;
import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.taurus.user.interfaze.service.UserBeanService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 通过 JS API 传入参数创建钉的内容组件
 */
public class OpenDingContentComponentModel extends AbsDingContentComponentModel {
    private static final String TAG = "OpenDingContentComponent";
    /**
     * extraCount 1 selects sendDing and 2 selects resendDing; any other value also uses
     * resendDing, but with a TextDing's own text as dingBody.
     */
    private static final int DEFAULT_FLAG = 1;

    @Override
    public Observable<DingContentModel> loadContentModel(Bundle arguments) {
        DingLogger.logWarn(TAG, "jsAPI create ding");
        JsApiDingModel jsApiDingModel = (JsApiDingModel) arguments.getSerializable("JsApiDingModel");
        // Without a JsApiDingModel the stream completes without emitting a model.
        if(jsApiDingModel != null) {
            return Observable.create(emitter -> createDingFromUsers(jsApiDingModel, arguments, emitter));
        }
        return Observable.empty();
    }

    private void createDingFromUsers(JsApiDingModel jsApiDingModel, Bundle arguments, ObservableEmitter<DingContentModel> emitter) throws Exception {
        // Lookup failures go through tryOnError, which does not deliver the error when the emitter
        // is already disposed.
        DingContactUtil.fetchUsersLenient(jsApiDingModel.getUsers())
                       .subscribe(users -> buildDingContent(jsApiDingModel, arguments, emitter, users), emitter::tryOnError);
    }

    private void buildDingContent(JsApiDingModel jsApiDingModel, Bundle arguments, ObservableEmitter<DingContentModel> emitter, List<User> users) throws Exception {
        DingContentModel dingContentModel = new DingContentModel();
        dingContentModel.receiverIds = new ArrayList<>(users.size());
        dingContentModel.receivers = new ArrayList<>(users.size());

        // The enableChooseReceiver flag is stored in needSms.
        dingContentModel.needSms = jsApiDingModel.getEnableChooseReceiver();

        // Only logs; a model with no receivers is still emitted.
        if(!dingContentModel.needSms && users.size() == 0){
            DingLogger.logError(TAG, "jsAPI users invalid");
        }
        // A receiver type other than 0, 1 or 2 leaves receiverType at whatever new
        // DingContentModel() set.
        if (jsApiDingModel.getReceiverType() == 0) {
            dingContentModel.receiverType = 0;
        } else if (jsApiDingModel.getReceiverType() == 1) {
            dingContentModel.receiverType = 1;
        } else if (jsApiDingModel.getReceiverType() == 2) {
            dingContentModel.receiverType = 2;
        }
        //用来区分创建钉的内容类型
        dingContentModel.senderId = arguments.getString("DingContentType", "text");
        // sendIdentity is stored in extraCount, which later decides between sendDing and
        // resendDing.
        dingContentModel.extraCount = jsApiDingModel.getSendIdentity();
        dingContentModel.allowReply = jsApiDingModel.getEnableEditText();
        dingContentModel.anonymous = false;

        // Users with a null name are skipped; receiverIds gets each kept user's name and receivers
        // the User, both in the same order.
        for (User user : users) {
            if (user.name != null && user.name!= null) {
                dingContentModel.receiverIds.add(user.name);
                dingContentModel.receivers.add(user);
            }
        }
        // The content object is picked by the content type just stored in senderId.
        dingContentModel.receiverVO = createDingVo(jsApiDingModel, dingContentModel.senderId);
        emitter.onNext(dingContentModel);
        emitter.onComplete();
    }

    @Override
    public void registerEventHandler(DingContentModel model, IEventHandler iEventHandler) {
        ContactSelectParam.Builder builder = new ContactSelectParam.Builder();
        ArrayList<String> targets = new ArrayList<>();
        for (int i = 0; i < model.receivers.size(); i++) {
            targets.add(model.receivers.get(i).accountId);
        }
        // Unlike the conversation entry, tenant, corp id and the 1000 limit are fixed here.
        builder.setSourceType(8)
                .setTenantId("DING-listPlusSign")
                .setCorpId("CONTACT_LIST")
                .setSelectedUsers(targets)
                .setShowRecent(true)
                .setLimit(1000)
                .setMultiSelect(true)
                .setEventHandler(iEventHandler);
        ContactSelectService service = BundlePlatform.getService(ContactSelectService.class);
        if(service != null) {
            service.showContactSelect(DinggovAppContext.getApplication(), builder.build());
        }
    }

    private DingVO createDingVo(JsApiDingModel jsApiDingModel, String type){
        // "text" and any unrecognised type give a TextDing of the JS text, "picture" gives an
        // empty ImageDing, and "URL" reuses the VO supplied by the JS model.
        switch (type){
            case "text":
                return new TextDing(jsApiDingModel.getText());
            case "picture":
                return new ImageDing();
            case "URL":
                return jsApiDingModel.getVo();
            default:
                return new TextDing(jsApiDingModel.getText());
        }
    }

    @Override
    public Observable<Boolean> submitContent(String notifyUrl, DingContentModel model) {
        // Nothing is sent until subscription; the emitter then gets exactly one true or one error
        // from sendAsCurrentUser.
        return Observable.create(emitter -> sendAsCurrentUser(notifyUrl, model, emitter));
    }

    private void sendAsCurrentUser(String notifyUrl, DingContentModel model, ObservableEmitter<Boolean> emitter) throws Exception {
        // The lookup keyword is String.valueOf of the login access token, so a null token becomes
        // the text "null".
        UserObtainCondition condition = new UserObtainCondition.Builder()
                .setKeyword(String.valueOf(LoginManager.getInstance().getAccessToken()))
                .build();
        UserBean currentUserBean = BundlePlatform.getService(UserBeanService.class).getUser(condition);
        // On a local miss the user is fetched asynchronously, and a fetch error goes straight to
        // the emitter without a broadcast.
        if(currentUserBean == null){
            DingContactUtil.fetchUserBeans(Collections.singletonList(LoginManager.getInstance().getAccessToken())).
                    subscribe(userBeans -> onCurrentUserFetched(notifyUrl, model, emitter, userBeans), emitter::onError);
        }else{
            sendDing(currentUserBean, notifyUrl, model, emitter);
        }
    }

    private void onCurrentUserFetched(String notifyUrl, DingContentModel model, ObservableEmitter<Boolean> emitter, List<UserBean> userBeans) throws Exception {
        // Only the first fetched bean is used; a null or empty list gives error code "3" both on
        // the emitter and in the broadcast.
        if(userBeans != null && !userBeans.isEmpty()) {
            sendDing(userBeans.get(0), notifyUrl, model, emitter);
        }else{
            String errorMsg = "user bean is empty!";
            emitter.onError(new Throwable(errorMsg));
            broadcastSendError("3", errorMsg);
        }
    }

    private void sendDing(UserBean userBeans, String notifyUrl, DingContentModel model, ObservableEmitter<Boolean> emitter) {
        DingSendModel sendModel = new DingSendModel();
        // One Target per receiver, in receivers order; a null avatar or name becomes an empty
        // string so the payload has no null strings.
        List<DingModel.Target> targetList = new ArrayList<>(model.receivers.size());
        for (User user : model.receivers) {
            DingModel.Target target = new DingModel.Target();
            target.avatar = user.avatar == null ? "" : user.avatar;
            target.userId = user.accountId;
            target.orgId = user.getMainOrgPositionCode();
            target.orgName = DingContactUtil.getMainPositionName(user);
            target.userName = user.name == null ? "" : user.name;
            targetList.add(target);
        }
        sendModel.receiverList = targetList;
        sendModel.createTime = System.currentTimeMillis();
        sendModel.creator = new DingModel.Target();
        sendModel.creator.userName = userBeans.name == null ? "" : userBeans.name.value;
        sendModel.creator.avatar = userBeans.avatar == null ? "" : userBeans.avatar.value;
        // Department code and name come from the inherited getMainPosition and department helpers.
        sendModel.creator.orgId = getDepartmentCode(getMainPosition(userBeans));
        sendModel.creator.orgName = getDepartmentName(getMainPosition(userBeans));
        sendModel.creator.userId = userBeans.vieweeAccountId;
        sendModel.notifyType = notifyUrl;
        sendModel.source = createSource(userBeans.name == null ? "" : userBeans.name.value);
        // Encryption defaults to true, the app_config switch can turn it off, and the flavor flag
        // for text-only encryption forces it off. It is applied only if OpenEncryptModule's
        // feature is open; for example config true, flavor flag false and feature closed gives
        // plaintext.
        boolean isEncrypt = true;
        ConfigService manager = BundlePlatform.getService(ConfigService.class);
        if (null != manager) {
            isEncrypt = manager.getBooleanConfigOrDefault("app_config", "is_ding_encrypt_enable", true);
        }

        // 打包配置为仅加密文本消息时，钉不加密
        if(FlavorConfigUtils.getBooleanOr(R.string.im_only_encrypt_text_message, false)) {
            isEncrypt = false;
        }

        DingLogger.logWarn(TAG, "SendDing ->sendDingImpl: isNeetEncrypt" + isEncrypt);
        boolean isNeedEncrypt = OpenEncryptModule.getInstance().isFeatureOpen() && isEncrypt;
        DingLogger.logWarn(TAG, "SendDing ->sendDingImpl: isEncrypt" + isEncrypt);
        // dingBody always carries a plaintext warning text as a "text" body, while the real
        // content goes into newDingBody, encrypted only when isNeedEncrypt is true.
        String warnText = DingUtils.formatWithDingAlias(DinggovAppContext.getApplication().getString(R.string.ding_warn_update));
        TextDing warnContent = new TextDing(warnText);
        sendModel.bodyType = "text";
        sendModel.dingBody = encodeContent(sendModel.source, warnContent, false);
        sendModel.textType = "plaintext";
        sendModel.newDingBody = encodeContent(sendModel.source, model.receiverVO, isNeedEncrypt);
        sendModel.newDingBodyContentType = model.senderId;
        sendModel.newDingTextType = isNeedEncrypt ? "ciphertext" : "plaintext";
        //日程钉
        if (model.needPhone) {
            sendModel.scheduleTime = model.scheduleTime;
            sendModel.additionalTypes = new ArrayList<>();
            sendModel.additionalTypes.add("schedule");
        }

        DingInnerService dingService = BundlePlatform.getService(DingInnerService.class);
        if (dingService != null) {
            // The three branches differ only in the service call and, for the last one, dingBody;
            // their callbacks behave the same.
            if (model.extraCount == DEFAULT_FLAG) {
                dingService.sendDing(sendModel, new BaseServiceCallBack() {
                    @Override
                    public void onError(BaseErrorMessage o) {
                        handleError(o);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // The Boolean result is not checked: any success emits true and completes.
                        handleSuccess((Boolean) o);
                    }

                    public void handleError(BaseErrorMessage dwBaseErrorMessage) {
                        DingLogger.logError(TAG, "sendDing:" + dwBaseErrorMessage.errorMsg
                                + ", " + dwBaseErrorMessage.errorCode);
                        // The service's error code and message are passed both to the emitter, as
                        // a DingThrowable, and to the broadcast.
                        emitter.onError(new DingThrowable(dwBaseErrorMessage.errorCode, dwBaseErrorMessage.errorMsg));
                        broadcastSendError(dwBaseErrorMessage.errorCode, dwBaseErrorMessage.errorMsg);

                    }

                    public void handleSuccess(Boolean result) {
                        DingLogger.logDebug(TAG, "sendDing success!");
                        broadcastSendSuccess();
                        emitter.onNext(true);
                        emitter.onComplete();
                    }
                });
            } else if (model.extraCount == DEFAULT_FLAG * 2) {
                // extraCount 2 sends the same model through resendDing.
                dingService.resendDing(sendModel, new BaseServiceCallBack() {
                    @Override
                    public void onError(BaseErrorMessage o) {
                        handleError(o);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        handleSuccess((Boolean) o);
                    }

                    public void handleError(BaseErrorMessage dwBaseErrorMessage) {
                        DingLogger.logError(TAG, "sendDing:" + dwBaseErrorMessage.errorMsg
                                + ", " + dwBaseErrorMessage.errorCode);
                        emitter.onError(new DingThrowable(dwBaseErrorMessage.errorCode, dwBaseErrorMessage.errorMsg));
                        broadcastSendError(dwBaseErrorMessage.errorCode, dwBaseErrorMessage.errorMsg);

                    }

                    public void handleSuccess(Boolean result) {
                        DingLogger.logDebug(TAG, "sendDing success!");
                        broadcastSendSuccess();
                        emitter.onNext(true);
                        emitter.onComplete();
                    }
                });
            } else {
                // For other extraCount values, text content replaces the warning in dingBody with
                // the real text, always unencrypted; instanceof already rules out null.
                if(model.receiverVO != null && model.receiverVO instanceof TextDing){
                    sendModel.dingBody = encodeContent(sendModel.source, model.receiverVO, false);
                }
                dingService.resendDing(sendModel, new BaseServiceCallBack() {
                    @Override
                    public void onError(BaseErrorMessage o) {
                        handleError(o);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        handleSuccess((Boolean) o);
                    }

                    public void handleError(BaseErrorMessage dwBaseErrorMessage) {
                        DingLogger.logError(TAG, "sendDing:" + dwBaseErrorMessage.errorMsg
                                + ", " + dwBaseErrorMessage.errorCode);
                        emitter.onError(new DingThrowable(dwBaseErrorMessage.errorCode, dwBaseErrorMessage.errorMsg));
                        broadcastSendError(dwBaseErrorMessage.errorCode, dwBaseErrorMessage.errorMsg);

                    }

                    public void handleSuccess(Boolean result) {
                        DingLogger.logDebug(TAG, "sendDing success!");
                        broadcastSendSuccess();
                        emitter.onNext(true);
                        emitter.onComplete();
                    }
                });
            }
        } else {
            // Without DingInnerService the send fails with code "3", the same code used when no
            // current user is found.
            String errorMsg = "dingService is null!";
            emitter.onError(new Throwable(errorMsg));
            broadcastSendError("3", errorMsg);
        }
    }

    /**
     * Local broadcast only, so just receivers registered with this app's LocalBroadcastManager see
     * the result.
     */
    private void broadcastSendError(String errorCode, String errorMsg) {
        Intent intent = new Intent("finishSendDingAction");
        intent.putExtra("sendDingResultErrCode", errorCode);
        intent.putExtra("sendDingResultErrMsg", errorMsg);
        LocalBroadcastManager.getInstance(DinggovAppContext.getApplication()).sendBroadcast(intent);
    }

    private void broadcastSendSuccess(){
        Intent intent = new Intent("finishSendDingAction");
        intent.putExtra("sendDingResult", true);
        LocalBroadcastManager.getInstance(DinggovAppContext.getApplication()).sendBroadcast(intent);
    }

    /**
     * The source id is the login access token and the name is the creator's name; ext is
     * serialized JSON holding a msgId entry.
     */
    DingModel.Source createSource(String userName){
        DingModel.Source source = new DingModel.Source();
        JSONObject ext = new JSONObject();
        source.sourceId = LoginManager.getInstance().getAccessToken();
        source.sourceName = userName;
        ext.put("msgId", "");
        source.ext = ext.toJSONString();
        return source;
    }
}
