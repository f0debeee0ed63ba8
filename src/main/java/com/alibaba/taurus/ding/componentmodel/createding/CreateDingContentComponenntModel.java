/*
 * Builds the starting ding content model, either from a conversation passed in the arguments
 * bundle or with fixed defaults for a plain entry, and opens a multi-select contact picker
 * preselected with the model's receivers. loadContentModel stores the bundle in the inherited
 * arguments field and, on the conversation path, sets sourceConversation once the stream is
 * subscribed. registerEventHandler reads both, so it expects loadContentModel to have run first.
 * Group conversations emit at once, while single chats hand the emitter to the inherited
 * loadSingleChatUser.
 */
package com.alibaba.taurus.ding.componentmodel.createding;

import android.os.Bundle;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.ui.components.events.IEventHandler;
import com.alibaba.taurus.contactselect.ContactSelectParam;
import com.alibaba.taurus.contactselect.ContactSelectService;
import com.alibaba.taurus.ding.model.createding.DingContentModel;
import com.alibaba.taurus.ding.utils.DingLogger;
import com.alibaba.wukong.im.Conversation;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 创建钉的内容组件，可从会话或普通入口创建
 */
public class CreateDingContentComponenntModel extends ChatDingContentComponentModel {
    private static final String TAG = "CreateDingContentComponenntModel";
    /**
     * Set only inside createFromConversation; while null, registerEventHandler passes an empty
     * callback name and the CONTACT_LIST corp id.
     */
    private Conversation sourceConversation;

    @Override
    public Observable<DingContentModel> loadContentModel(Bundle arguments) {
        super.arguments = arguments;
        // A null bundle is replaced by an empty one so the getSerializable here and the getString
        // in registerEventHandler do not throw.
        if(super.arguments == null){
            super.arguments = new Bundle();
        }
        encryptMode = "H5K";
        final DingContentModel dingContentModel = new DingContentModel();
        Serializable serializable = super.arguments.getSerializable("DingSourceConversation");
        if (serializable != null) {
            DingLogger.logWarn(TAG, "conversation create ding");
            // Observable.create is lazy, so the conversation is read, and sourceConversation set,
            // only when a subscriber arrives.
            return Observable.create(emitter -> createFromConversation(arguments, dingContentModel, emitter));
        } else {
            DingLogger.logWarn(TAG, "normal create ding");
            // Plain entry: the model is anonymous, has receiverType 2 and SMS on, and is emitted
            // synchronously through Observable.just.
            dingContentModel.anonymous = true;
            dingContentModel.receiverType = 2;
            dingContentModel.needSms = true;
            dingContentModel.senderId = "attachment";
            return Observable.just(dingContentModel);
        }
    }

    /**
     * Conversation type 2 gives receiverType 1, with SMS and anonymity on, and is emitted here.
     * Any other type gives 0, and this method leaves emitting to loadSingleChatUser.
     */
    private void createFromConversation(final Bundle arguments,
        final DingContentModel dingContentModel, ObservableEmitter<DingContentModel> emitter) throws Exception {
        sourceConversation = (Conversation) (arguments.getSerializable(
                "DingSourceConversation"));
        // 群会话(type 2)对应接收类型 1，单聊对应 0
        dingContentModel.receiverType = sourceConversation.type() == 2
                ? 1 : 0;
        // Starts with an empty receivers list so the picker loop in registerEventHandler has a
        // list to read even before any user is added.
        dingContentModel.receivers = new ArrayList<>();
        dingContentModel.receiverType = sourceConversation.type() == 2 ? 1 : 0;
        dingContentModel.needSms = dingContentModel.receiverType != 0;
        if (dingContentModel.receiverType == 0) {
            DingLogger.logWarn(TAG, "conversation single create ding:" + sourceConversation.conversationId());
            dingContentModel.anonymous = false;
            loadSingleChatUser(emitter, dingContentModel, sourceConversation.conversationId());
        } else {
            DingLogger.logWarn(TAG, "conversation group create ding:" + sourceConversation.conversationId());
            dingContentModel.anonymous = true;
            emitter.onNext(dingContentModel);
            emitter.onComplete();
        }
    }

    @Override
    public void registerEventHandler(DingContentModel model, IEventHandler iEventHandler) {
        ContactSelectParam.Builder builder = new ContactSelectParam.Builder();
        ArrayList<String> targets = new ArrayList<>();
        for (int i = 0; i < model.receivers.size(); i++) {
            targets.add(model.receivers.get(i).accountId);
        }

        // The picker limit is 1000 unless needConfirm is set, in which case maxTextLength is used;
        // for example needConfirm true with maxTextLength 500 gives a limit of 500.
        int flag = 1000;
        if(model.needConfirm) {
            flag = model.maxTextLength;
        }

        builder.setSourceType(8)
                .setTenantId(super.arguments.getString("ContactRemoteSelectScene"))
                .setCallbackName(sourceConversation != null ? sourceConversation.conversationId() : "")
                .setCorpId(sourceConversation != null ? "CREATE_DING_CONVERSATION"
                        : "CONTACT_LIST")
                .setSelectedUsers(targets)
                .setShowRecent(true)
                .setLimit(flag)
                .setMultiSelect(true)
                .setEventHandler(iEventHandler);
        ContactSelectService service = BundlePlatform.getService(ContactSelectService.class);
        // When no ContactSelectService is registered, no picker opens and the handler is never
        // invoked.
        if(service != null) {
            service.showContactSelect(DinggovAppContext.getApplication(), builder.build());
        }
    }
}
