/*
 * Builds the content model for a ding raised from a chat message, and later turns the edited model
 * into a send or draft request. loadContentModel stores the bundle in arguments and reads the
 * source message from it. It then emits a model whose receivers depend on the chat: the peer of a
 * single chat, the users mentioned with @, every non-robot member for @all, or nobody.
 * submitContent resolves the current user's profile, buildSendModel maps receivers, source,
 * creator, extra types and encoded bodies into a DingSendModel, and doSendDing saves it as an edit
 * or sends it as new. registerEventHandler and buildSourceFromArguments read arguments without a
 * null check, so loadContentModel must have run before them.
 */
package com.alibaba.taurus.ding.componentmodel.createding;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.FlavorConfigUtils;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.encrypt.OpenEncryptModule;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.components.events.IEventHandler;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.android.ding.core.R;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.contactselect.ContactSelectParam;
import com.alibaba.taurus.contactselect.ContactSelectService;
import com.alibaba.taurus.ding.inter.DingInnerService;
import com.alibaba.taurus.ding.model.common.DingThrowable;
import com.alibaba.taurus.ding.model.createding.DingContentModel;
import com.alibaba.taurus.ding.model.createding.DingConvInfo;
import com.alibaba.taurus.ding.model.dinglist.DingListItemVO;
import com.alibaba.taurus.ding.utils.DingContactUtil;
import com.alibaba.taurus.ding.utils.DingLogger;
import com.alibaba.taurus.ding.utils.DingUtils;
import com.alibaba.taurus.im.base.dingvo.AttachmentDing;
import com.alibaba.taurus.im.base.dingvo.TextDing;
import com.alibaba.taurus.im.base.model.ding.DingModel;
import com.alibaba.taurus.im.base.model.ding.DingSendModel;
import com.alibaba.taurus.user.interfaze.bean.UserBean;
import com.alibaba.taurus.user.interfaze.condition.UserObtainCondition;
import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.taurus.user.interfaze.service.UserBeanService;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Member;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 会话发起的钉的model
 */
public class ChatDingContentComponentModel extends AbsDingContentComponentModel {

    private static final String LOG_TAG = "ChatDingContentComponent";

    /**
     * Bundle from the latest loadContentModel call, and null until then; while it is null,
     * buildSendModel takes the source from model.convInfo instead.
     */
    public Bundle arguments;

    /**
     * The observable is cold: nothing is read from the conversation until subscription. It emits
     * at most one model and then completes, or it completes empty when the message has no content
     * or no conversation. Single-chat and @ cases finish later from fetch callbacks. Example:
     * conversation.type() 2 gives receiverType 1 and needSms true, and any other type gives
     * receiverType 0 and needSms false.
     */
    @Override
    public Observable<DingContentModel> loadContentModel(final Bundle bundle) {
        arguments = bundle;

        // The bundle must hold a Message under DingSourceMessage; the cast and the two calls below
        // dereference it directly.
        final Message sourceMessage = (Message) bundle.getSerializable("DingSourceMessage");
        final MessageContent cachedDingBody = sourceMessage.messageContent();
        final Conversation conversation = sourceMessage.conversation();
        if (cachedDingBody == null || conversation == null) {
            return Observable.empty();
        }

        return Observable.create(new ObservableOnSubscribe<DingContentModel>() {

            @Override
            public void subscribe(final ObservableEmitter<DingContentModel> emitter) throws Exception {
                // For a single chat the conversation id is what loadSingleChatUser turns into the
                // peer's uid.
                String owner = conversation.conversationId();
                final DingContentModel model = new DingContentModel();
                // senderId carries the message type name; buildSendModel uses it as bodyType,
                // doSendDing compares it with "attachment", and isKnownDingType checks it.
                model.senderId = DingUtils.getMessageTypeName(sourceMessage);
                // 会话类型 2 为群聊：1 群聊，0 单聊
                model.receiverType = (conversation.type() == 2) ? 1 : 0;
                model.receivers = new ArrayList<User>();
                // receiverVO is the ding body built from the message; buildSendModel encodes it,
                // and doSendDing casts it when diffing attachments.
                model.receiverVO = DingUtils.toDingVO(sourceMessage);
                model.needSms = (model.receiverType != 0);
                // Read/unread list parameters short-circuit the chat-type branches, so the model
                // is emitted at once with an empty receiver list.
                if (bundle.getSerializable("ImReadUnReadListParams") != null) {
                    DingLogger.logWarn(LOG_TAG, "msg to ding - IM_READ_UNREAD_LIST_PARAMS");
                    emitter.onNext(model);
                    emitter.onComplete();
                } else if (model.receiverType == 0) {
                    DingLogger.logWarn(LOG_TAG, "single chat - msg to ding");
                    model.anonymous = false;
                    // The emitter is completed inside loadSingleChatUser once the peer user is
                    // fetched.
                    loadSingleChatUser(emitter, model, owner);
                } else if (model.receiverType == 1) {
                    DingLogger.logWarn(LOG_TAG, "group chat - msg to ding");
                    // @的转ding，获取@的人
                    if (DingUtils.hasAtOpenIds(sourceMessage)) {
                        DingLogger.logWarn(LOG_TAG, "message to ding @");

                        model.anonymous = false;
                        model.needSms = true;

                        // Both the @all path and the @specific path share this callback. Success
                        // appends the users, and a failure is logged but still emits the model
                        // with needSms true, so the subscriber receives a model rather than an
                        // error.
                        BaseServiceCallBack callBack = new BaseServiceCallBack() {

                            @Override
                            public void onSuccess(Object result) {
                                handleUsers((List<User>) result);
                            }

                            @Override
                            public void onError(BaseErrorMessage baseErrorMessage) {
                                DingLogger.logError(LOG_TAG, "callBack:" + baseErrorMessage.errorMsg + ", " + baseErrorMessage.errorCode);
                                model.needSms = true;
                                emitter.onNext(model);
                                emitter.onComplete();
                            }

                            // receiverIds gets one entry per user in the same order as receivers,
                            // and a null name is stored as an empty string so the two lists stay
                            // aligned.
                            void handleUsers(List<User> staffs) {
                                if (staffs != null) {
                                    model.receivers.addAll(staffs);
                                    for (User staff : staffs) {
                                        model.receiverIds.add(staff.name == null ? "" : staff.name);
                                    }

                                    emitter.onNext(model);
                                    emitter.onComplete();
                                }
                            }
                        };

                        if (DingUtils.isMessageAtAll(sourceMessage)) {
                            // @所有人
                            loadConversationUsers(conversation, callBack);
                        } else {
                            // Only the keys of atOpenIds are used, as open ids; the mapped strings
                            // are ignored.
                            Map<Long, String> atOpenIds = sourceMessage.atOpenIds();
                            if (atOpenIds.keySet() != null && atOpenIds.keySet().size() > 0) {
                                List<Long> atOpenIdList = new ArrayList<Long>(atOpenIds.size());
                                for (Long longOpenId : atOpenIds.keySet()) {
                                    atOpenIdList.add(longOpenId);
                                }

                                loadUsersByOpenIds(atOpenIdList, callBack);
                            }
                        }
                    } else {
                        emitter.onNext(model);
                        emitter.onComplete();
                    }
                }
            }
        });
    }

    /**
     * Turns the single-chat conversation id into the peer's uid through IMInterface and fetches
     * that one user. applyLoadedStaff or reportStaffLoadError then finishes the emitter.
     */
    void loadSingleChatUser(final ObservableEmitter<DingContentModel> emitter, final DingContentModel model, String owner) {
        String singleChatuid = String.valueOf(IMInterface.getInterfaceImpl().getUidFromSingleChatConversation(owner));
        DingContactUtil.fetchUsers(Collections.singletonList(singleChatuid))
                .subscribe(staffs -> applyLoadedStaff(model, emitter, staffs), e -> reportStaffLoadError(emitter, e));
    }

    /**
     * Only the first fetched user is used. receiverIds is cleared before the name is added, so it
     * ends holding exactly that one name, while receivers gets the user appended.
     */
    private static void applyLoadedStaff(DingContentModel model, ObservableEmitter emitter, List<User> staffs) throws Exception {
        model.receivers.add(staffs.get(0));
        model.receiverIds.clear();
        model.receiverIds.add(staffs.get(0).name == null ? "" : staffs.get(0).name);

        emitter.onNext(model);
        emitter.onComplete();
    }

    /**
     * tryOnError does not pass the error on to RxJava's global handler when the downstream has
     * already been disposed, unlike onError.
     */
    private static void reportStaffLoadError(ObservableEmitter emitter, Throwable e) throws Exception {
        DingLogger.logInfoWithThrowable(LOG_TAG, "getStaffListByStringIds:", e);
        emitter.tryOnError(e);
    }

    /**
     * append auth_bizEntity param to dingTitle
     */
    private String appendAuthEntity(String dingTitle, Message message) {
        // The auth_bizEntity value is a JSON object holding the conversation id as cid and the
        // message id as mid.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cid", message.conversation().conversationId());
        jsonObject.put("mid", message.messageId());

        Uri dingUri = Uri.parse(dingTitle);
        // The URI is rebuilt from scheme, host and path only, so port, user info and fragment of
        // dingTitle are not carried over.
        Uri.Builder newUriBuilder = Uri.parse(dingUri.getScheme() +
                "://" +
                dingUri.getHost() +
                dingUri.getPath()
        ).buildUpon();
        Set<String> uriParams = new HashSet<String>(dingUri.getQueryParameterNames());
        uriParams.remove("auth_bizEntity");

        for (String uriParam : uriParams) {
            newUriBuilder.appendQueryParameter(uriParam, dingUri.getQueryParameter(uriParam));
        }

        newUriBuilder.appendQueryParameter("auth_bizEntity", jsonObject.toJSONString());

        return newUriBuilder.toString();
    }

    /**
     * Emits true once the ding is sent or saved, or signals an error; the user lookup and sending
     * start only on subscription.
     */
    @Override
    public Observable<Boolean> submitContent(final String notifyType, final DingContentModel model) {
        return Observable.create(emitter -> loadCurrentUserAndSend(notifyType, model, emitter));
    }

    /**
     * load current login uer and send dingModel or newDingModel
     */
    private void loadCurrentUserAndSend(final String notifyType, final DingContentModel model, final ObservableEmitter emitter) throws Exception {

        // 先获取load UserBean头像
        UserObtainCondition condition =
                new UserObtainCondition.Builder()
                        .setKeyword(String.valueOf(LoginManager.getInstance().getAccessToken()))
                        .build();
        // The current user is looked up by the login access token. A cached UserBean sends at once
        // on the subscribing thread; otherwise the bean is fetched and the send continues on an io
        // thread.
        UserBeanService service = BundlePlatform.getService(UserBeanService.class);
        UserBean userBean = service.getUser(condition);
        if (userBean == null) {
            DingContactUtil.fetchUserBeans(Collections.singletonList(LoginManager.getInstance().getAccessToken()))
                    .observeOn(Schedulers.io())
                    .subscribe(list -> onCurrentUserLoaded(notifyType, model, emitter, list), emitter::onError);
        } else {
            doSendDing(userBean, notifyType, model, emitter);
        }
    }

    /**
     * A null list fails the emitter. Otherwise the first element is used and its avatar is copied
     * into the login's current user info, so later readers of that info see the fetched avatar.
     */
    private void onCurrentUserLoaded(final String notifyType, final DingContentModel model, final ObservableEmitter emitter, final List<UserBean> list) throws Exception {
        if (list != null) {
            final UserBean userBean = list.get(0);
            if (userBean != null && userBean.avatar != null) {
                // 将头像更新到staff中
                LoginManager.getInstance().getCurrentUserInfo().avatar = userBean.avatar.value;
            }
            doSendDing(list.get(0), notifyType, model, emitter);
        } else {
            emitter.onError(new Throwable("user beans is empty!"));
        }
    }

    /**
     * A non-empty model.title is taken as the id of an existing ding: the request goes through
     * saveDraft with modifyType and requireNotify set. An empty title sends a new ding. Either
     * path emits true and completes on success, or emits a DingThrowable carrying the server's
     * code and message.
     */
    private void doSendDing(UserBean user, String notifyType, final DingContentModel model, final ObservableEmitter<Boolean> emitter) {
        DingInnerService dingService = BundlePlatform.getService(DingInnerService.class);
        if (dingService == null) {
            emitter.onError(new Throwable("dingService is null!"));
            return;
        }
        // 已有钉id时修改钉，否则发送新钉
        if (!TextUtils.isEmpty(model.title)) {
            // modifyType lists what changed, joined by commas, and stays empty for any body type
            // but attachment. Example: changed text and attachments give
            // "modify_content,modify_attachment"; changed attachments alone give
            // "modify_attachment".
            String modifyType = "";
            if (TextUtils.equals(model.senderId, "attachment")) {
                //表明已经是已发送钉了走修改的逻辑
                AttachmentDing attachmentDing = (AttachmentDing) model.receiverVO;
                AttachmentDing oldAttachmentDing = (AttachmentDing) model.senderVO;
                if (!TextUtils.equals(attachmentDing.text, oldAttachmentDing.text)) {
                    modifyType = "modify_content";
                }
                if (!TextUtils.equals(attachmentDing.attachmentsToString(), oldAttachmentDing.attachmentsToString())) {
                    modifyType += TextUtils.isEmpty(modifyType) ? "modify_attachment" : ",modify_attachment";
                }
            }
            DingSendModel draft = buildSendModel(user, notifyType, model);
            draft.requireNotify = model.autoSend;
            draft.modifyType = modifyType;
            // Set after buildSendModel, so the edited ding's id replaces any id that
            // buildSendModel took from the message or the list item.
            draft.dingId = model.title;
            dingService.saveDraft(draft, new BaseServiceCallBack() {
                @Override
                public void onSuccess(Object result) {
                    handleResult((Boolean) result);
                }

                @Override
                public void onError(BaseErrorMessage baseErrorMessage) {
                    GDLogUtil.error("TaurusIm", LOG_TAG, "sendDing:" + baseErrorMessage.errorMsg + ", " + baseErrorMessage.errorCode);
                    emitter.onError(new DingThrowable(baseErrorMessage.errorCode, baseErrorMessage.errorMsg));
                }

                void handleResult(Boolean modifyResult) {
                    DingLogger.logWarn(LOG_TAG, "modifyDing success!");

                    emitter.onNext(true);
                    emitter.onComplete();
                }
            });
        } else {
            dingService.sendDing(buildSendModel(user, notifyType, model), new BaseServiceCallBack() {

                @Override
                public void onSuccess(Object result) {
                    handleResult((Boolean) result);
                }

                @Override
                public void onError(BaseErrorMessage baseErrorMessage) {
                    GDLogUtil.error("TaurusIm", LOG_TAG, "sendDing:" + baseErrorMessage.errorMsg + ", " + baseErrorMessage.errorCode);
                    emitter.onError(new DingThrowable(baseErrorMessage.errorCode, baseErrorMessage.errorMsg));
                }

                void handleResult(Boolean sendResult) {
                    GDLogUtil.info("TaurusIm", LOG_TAG, "sendDing success!");

                    emitter.onNext(true);
                    emitter.onComplete();
                }

            });
        }
    }

    /**
     * Builds the request in a fixed order: receivers, then source and dingId/urge from arguments
     * (or from convInfo without arguments), then creator, extra types, scene and finally the
     * encoded bodies. It reads the arguments field and may fill in an empty attachment text on
     * model.receiverVO.
     */
    public DingSendModel buildSendModel(UserBean user, String notifyType, DingContentModel model) {
        DingSendModel sendModel = new DingSendModel();

        // One Target per receiver, in the same order; a null avatar or name becomes an empty
        // string.
        List<DingModel.Target> receivers = new ArrayList<DingModel.Target>(model.receivers.size());
        for (User staff : model.receivers) {
            DingModel.Target receiver = new DingModel.Target();
            receiver.avatar = staff.avatar == null ? "" : staff.avatar;
            receiver.userId = staff.accountId;
            receiver.orgId = staff.getMainOrgPositionCode();
            receiver.orgName = DingContactUtil.getMainPositionName(staff);
            receiver.userName = staff.name == null ? "" : staff.name;

            receivers.add(receiver);
        }
        sendModel.receiverList = receivers;

        // 来源
        if (arguments != null) {
            // When the source has no name, the first receiver's name is used, so this path needs
            // at least one receiver in the list.
            sendModel.source = buildSourceFromArguments(user.name == null ? "" : user.name.value);

            if (TextUtils.isEmpty(sendModel.source.sourceName)) {
                sendModel.source.sourceName = sendModel.receiverList.get(0).userName;
            }

            // A source message takes precedence over im_ding_data; the list item is consulted only
            // when no message is present.
            Message message = (Message) arguments.getSerializable("DingSourceMessage");
            DingListItemVO dingItemVO = (DingListItemVO) arguments.getSerializable("im_ding_data");
            if (message != null) {
                // from聊天框， 发起转钉
                Map<String, String> privateExtension = message.privateExtension();
                if (privateExtension != null) {
                    // dingId comes from the message's private extension. urge is set only when
                    // that id is non-empty and msgType is "ding", meaning a ding that was already
                    // sent is being rung again.
                    String dingId = privateExtension.get("dingId");
                    sendModel.dingId = dingId;
                    if (!TextUtils.isEmpty(sendModel.dingId) && TextUtils.equals(privateExtension.get("msgType"), "ding")) {
                        //已发送钉再一次发送响玲为催一下。
                        sendModel.urge = true;
                    }
                }

                // 多人会话特殊来源
                Conversation conv = message.conversation();
                // When getAtType returns 1 for the conversation and there is more than one
                // receiver, the chat source built above is discarded. The current user becomes the
                // source, with an empty msgId.
                if (conv != null && DingUtils.getAtType(conv.conversationId()) == 1 && sendModel.receiverList.size() > 1) {
                    sendModel.source = new DingModel.Source();
                    sendModel.source.sourceId = LoginManager.getInstance().getAccessToken();
                    sendModel.source.sourceName = user.name != null ? user.name.value : "";

                    JSONObject extention = new JSONObject();
                    extention.put("msgId", "");
                    sendModel.source.ext = extention.toJSONString();
                }
            } else if (dingItemVO != null) {
                // 从钉列表，卡片有状态时带回来的转钉
                sendModel.dingId = dingItemVO.dingId;
                if (!TextUtils.isEmpty(sendModel.dingId)) {
                    //已发送钉再一次发送响玲为催一下。
                    sendModel.urge = true;
                }
            }

        } else {

            // 无参数时按会话信息构建来源
            sendModel.source = buildSourceFromConvInfo(model.convInfo, user.name != null ? user.name.value : "");

            if (TextUtils.isEmpty(sendModel.source.sourceName)) {
                sendModel.source.sourceName = sendModel.receiverList.get(0).userName;
            }
        }

        // createTime is the device clock in milliseconds.
        sendModel.createTime = System.currentTimeMillis();

        sendModel.creator = new DingModel.Target();
        sendModel.creator.userName = user.name == null ? "" : user.name.value;
        sendModel.creator.avatar = user.avatar == null ? "" : user.avatar.value;
        sendModel.creator.orgId = getDepartmentCode(getMainPosition(user));
        sendModel.creator.orgName = getDepartmentName(getMainPosition(user));
        // creator.userId comes from vieweeAccountId, unlike receivers, whose userId is accountId.
        sendModel.creator.userId = user.vieweeAccountId;

        sendModel.notifyType = notifyType;

        // 定时提醒
        if (model.needPhone) {
            sendModel.scheduleTime = model.scheduleTime;
            sendModel.additionalTypes = new ArrayList<String>();
            sendModel.additionalTypes.add("schedule");
        }

        // 提醒
        if (model.allowForward) {
            if (sendModel.additionalTypes == null) {
                sendModel.additionalTypes = new ArrayList<String>();
            }
            sendModel.additionalTypes.add("remind");
            // remindTime is filled from maxReceivers and remindType from dingType.
            sendModel.remindTime = model.maxReceivers;
            sendModel.remindType = model.dingType;
        }

        // 单聊
        if (model.needConfirm) {
            if (sendModel.additionalTypes == null) {
                sendModel.additionalTypes = new ArrayList<String>();
            }
            sendModel.additionalTypes.add("singleChat");
        }

        // bodyType starts as senderId; for types that DingUtils does not recognize it is
        // overwritten with "text" below.
        sendModel.bodyType = model.senderId;

        // scene is "session" only when the arguments carry DingSourceConversation; in every other
        // case it is empty.
        if (arguments != null) {
            if (arguments.getSerializable("DingSourceConversation") != null) {
                sendModel.scene = "session";
            } else {
                sendModel.scene = "";
            }
        } else {
            sendModel.scene = "";
        }

        // 是否加密
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        // Encryption defaults to on when the config service is missing or the key is absent. The
        // flavor flag im_only_encrypt_text_message then forces it off.
        boolean isNeetEncrypt = configService != null ? configService.getBooleanConfigOrDefault("app_config", "is_ding_encrypt_enable", true) : true;
        if (FlavorConfigUtils.getBooleanOr(R.string.im_only_encrypt_text_message, false)) {
            isNeetEncrypt = false;
        }
        DingLogger.logWarn(LOG_TAG, "SendDing ->packdata: isNeetEncrypt" + isNeetEncrypt);

        // For an unrecognized type two bodies are sent. dingBody is an unencrypted text built from
        // the ding_warn_update resource, marked plaintext. newDingBody carries the real body with
        // its own content type and text type.
        if (!DingUtils.isKnownDingType(model.senderId)) {
            // 发包，双发
            String serialBody = DingUtils.formatWithDingAlias(DinggovAppContext.getApplication().getString(R.string.ding_warn_update));
            TextDing textBody = new TextDing(serialBody);

            // 附件Fallback文案，空文本
            if (model.receiverVO instanceof AttachmentDing) {
                AttachmentDing attachment = (AttachmentDing) model.receiverVO;
                if (TextUtils.isEmpty(attachment.text)) {
                    attachment.text = DingUtils.formatWithDingAlias(DinggovAppContext.getApplication().getString(R.string.ding_attachent_defaulttext));
                }
            }

            sendModel.bodyType = "text";
            sendModel.dingBody = encodeContent(sendModel.source, textBody, false);
            sendModel.textType = "plaintext";

            // newIMType
            sendModel.newDingBody = encodeContent(sendModel.source, model.receiverVO, isNeetEncrypt);
            sendModel.newDingBodyContentType = model.senderId;
            // The label is ciphertext only when the encrypt module reports its feature open and
            // isNeetEncrypt is still true.
            sendModel.newDingTextType = (OpenEncryptModule.getInstance().isFeatureOpen() && isNeetEncrypt) ? "ciphertext" : "plaintext";
        } else {
            // For recognized types both body fields share the same encoded body, content type and
            // text type.
            sendModel.dingBody = encodeContent(sendModel.source, model.receiverVO, isNeetEncrypt);
            sendModel.textType = (OpenEncryptModule.getInstance().isFeatureOpen() && isNeetEncrypt) ? "ciphertext" : "plaintext";
            sendModel.newDingBody = sendModel.dingBody;
            sendModel.newDingBodyContentType = model.senderId;
            sendModel.newDingTextType = sendModel.textType;
        }
        return sendModel;
    }

    /**
     * DingSourceType defaults to "chat". "chat" uses the message's conversation id, its title and
     * the message id. "new_ding" tries a source conversation, then a ding list item, then the
     * current user. Any other type leaves id and name unset and ext an empty JSON object.
     */
    DingModel.Source buildSourceFromArguments(String username) {
        String sourceType = arguments.getString("DingSourceType", "chat");
        DingModel.Source source = new DingModel.Source();

        JSONObject extention = new JSONObject();
        if (TextUtils.equals(sourceType, "chat")) {
            Message message = (Message) arguments.getSerializable("DingSourceMessage");
            source.sourceId = message.conversation().conversationId();
            source.sourceName = message.conversation().title();
            extention.put("msgId", String.valueOf(message.messageId()));
        } else if (TextUtils.equals(sourceType, "new_ding")) {
            if (arguments.getSerializable("DingSourceConversation") != null) {
                Conversation conv = (Conversation) arguments.getSerializable("DingSourceConversation");
                source.sourceId = conv.conversationId();
                source.sourceName = conv.title();
                extention.put("msgId", "");
            } else if (arguments.getSerializable("im_ding_data") != null) {
                // 从钉列表，卡片有状态时带回来的转钉
                DingListItemVO dingVO = (DingListItemVO) arguments.getSerializable("im_ding_data");
                source.sourceId = dingVO.sourceId;
                source.sourceName = dingVO.sourceName;
                if (dingVO.ext != null) {
                    // A list item without ext gets an empty msgId, the same as the conversation
                    // and current-user branches.
                    extention.put("msgId", dingVO.ext.msgId);
                } else {
                    extention.put("msgId", "");
                }
            } else {
                source.sourceId = LoginManager.getInstance().getAccessToken();
                source.sourceName = username;
                extention.put("msgId", "");
            }
        }
        source.ext = extention.toJSONString();

        return source;
    }

    /**
     * Uses convInfo's id and name when present, otherwise the login access token and the given
     * user name; msgId is always empty here.
     */
    DingModel.Source buildSourceFromConvInfo(final DingConvInfo convInfo, String username) {
        DingModel.Source source = new DingModel.Source();
        JSONObject extention = new JSONObject();

        if (convInfo != null) {
            source.sourceId = convInfo.convId;
            source.sourceName = convInfo.convName;
            extention.put("msgId", "");
        } else {
            source.sourceId = LoginManager.getInstance().getAccessToken();
            source.sourceName = username;
            extention.put("msgId", "");
        }
        source.ext = extention.toJSONString();

        return source;
    }

    /**
     * Opens the contact picker with the current receivers' accountIds preselected, and passes the
     * callback as the event handler for the selection. The arguments must hold DingSourceMessage,
     * whose conversation id is used as the callback name.
     */
    @Override
    public void registerEventHandler(DingContentModel creationModel, IEventHandler callback) {
        Message message = (Message) arguments.getSerializable("DingSourceMessage");

        ContactSelectParam.Builder builder = new ContactSelectParam.Builder();

        ArrayList<String> users = new ArrayList<>();
        for (int i = 0; i < creationModel.receivers.size(); i++) {
            users.add(creationModel.receivers.get(i).accountId);
        }

        builder.setSourceType(8)
                .setTenantId(arguments.getString("ContactRemoteSelectScene"))
                .setCorpId("CREATE_DING_CONVERSATION")
                .setCallbackName(message.conversation().conversationId())
                .setSelectedUsers(users)
                .setLimit(1000)
                .setEventHandler(callback);

        // Without a picker service nothing is shown and the handler is never called.
        ContactSelectService service = BundlePlatform.getService(ContactSelectService.class);
        if (service != null) {
            service.showContactSelect(DinggovAppContext.getApplication(), builder.build());
        }
    }

    // ---------------------------------------------- Group chat users loading start ----------------------------------------------

    /**
     * load group chat conversation members
     */
    private void loadMemberOpenIds(Conversation group, final BaseServiceCallBack<List<Long>> callback) {
        // Progress updates are ignored; only the final member list is handled.
        group.getMembers(new Callback<List<Member>>() {

            @Override
            public void onProgress(List<Member> members, int i) {
                // not support
            }

            @Override
            public void onSuccess(List<Member> members) {
                handleMembers(members);
            }

            @Override
            public void onException(String code, String reason) {
                callback.onError(new BaseErrorMessage(code, reason));
            }

            // An empty member list succeeds with an empty id list. Otherwise each member is
            // skipped if it or its user is null, if it is a robot, or if its open id is the
            // current login. Example: open id 12345 is dropped when the access token string is
            // "12345".
            void handleMembers(List<Member> members) {
                if (DingUtils.isCollectionEmpty(members)) {
                    callback.onSuccess(new ArrayList<Long>(0));
                    return;
                }

                List<Long> openIds = new ArrayList<Long>();
                for (Member member : members) {
                    if (member == null || member.user() == null) {
                        continue;
                    }
                    //会话内机器人也不发转钉
                    if (member.isRobot()) {
                        continue;
                    }
                    long openId = member.user().openId();
                    if (TextUtils.equals("" + openId, LoginManager.getInstance().getAccessToken())) {
                        // remove self openId
                        continue;
                    }
                    openIds.add(openId);
                }

                // The collected open ids are logged as JSON before being handed on.
                DingLogger.logWarn(LOG_TAG, "cids:" + JSON.toJSONString(openIds));
                callback.onSuccess(openIds);
            }
        });
    }

    /**
     * load users by open ids
     */
    public void loadUsersByOpenIds(List<Long> openIds, final BaseServiceCallBack<List<User>> callback) {
        // The lookup runs on the computation scheduler and its result or error reaches the
        // callback on the Android main thread.
        DingContactUtil.fetchUsersByIds(openIds)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(users -> deliverUsers(callback, users), e -> deliverUserError(callback, e));
    }

    /**
     * Changes the fetched list in place. A user with an empty name gets the im_user_not_exist
     * placeholder name. Users whose accountNamespace is "robot" are removed through the iterator,
     * because removing from the list during a for-each loop would throw
     * ConcurrentModificationException.
     */
    private static void deliverUsers(BaseServiceCallBack callBack, List<User> allStaffList) throws Exception {
        for (Iterator<User> iterator = allStaffList.iterator(); iterator.hasNext(); ) {
            User staff = iterator.next();
            if (TextUtils.isEmpty(staff.name)) {
                DingLogger.logError(LOG_TAG, "user not exist: " + staff.name + ", " + staff.accountId);
                staff.name = DinggovAppContext.getApplication().getString(R.string.im_user_not_exist);
            }

            // 把机器人去掉
            if (TextUtils.equals("robot", staff.accountNamespace)) {
                iterator.remove();
            }
        }

        callBack.onSuccess(allStaffList);
    }

    /**
     * A DingThrowable keeps its own code and message; any other throwable is reported with code
     * "-1" and its message.
     */
    private static void deliverUserError(BaseServiceCallBack callBack, Throwable e) throws Exception {
        if (e instanceof DingThrowable) {
            DingThrowable dingThrowable = (DingThrowable) e;
            callBack.onError(new BaseErrorMessage(dingThrowable.errorCode, dingThrowable.errorMsg));
        } else {
            callBack.onError(new BaseErrorMessage("-1", e.getMessage()));
        }
    }

    /**
     * for at all users， combination of {@link ChatDingContentComponentModel#loadMemberOpenIds(Conversation, BaseServiceCallBack)} and {@link ChatDingContentComponentModel#loadUsersByOpenIds(List, BaseServiceCallBack)}
     */
    public void loadConversationUsers(Conversation conv, final BaseServiceCallBack<List<User>> userCallBack) {
        // Chains the member lookup into the user lookup. A member-list failure is logged and
        // passed to userCallBack, and an empty id list still goes through loadUsersByOpenIds.
        loadMemberOpenIds(conv, new BaseServiceCallBack<List<Long>>() {

            @Override
            public void onSuccess(List<Long> openIds) {
                handleMemberIds(openIds);
            }

            @Override
            public void onError(BaseErrorMessage baseErrorMessage) {
                DingLogger.logError(LOG_TAG, "getConversationMemebers:" + baseErrorMessage.errorMsg + ", " + baseErrorMessage.errorCode);
                userCallBack.onError(baseErrorMessage);
            }

            void handleMemberIds(List<Long> ids) {
                loadUsersByOpenIds(ids, userCallBack);
            }
        });
    }

    // ---------------------------------------------- Group chat users loading end ----------------------------------------------
}
