/*
 * Serves five chat-related JS API names and dispatches each through process: opening a chat by
 * user id or chat id, picking one conversation with optional confirmation, creating a group from a
 * multi-select contact picker, and picking a group conversation. Each handler fetches the services
 * it needs from BundlePlatform, shows a picker or calls the IM UI service, and replies later
 * through the JsApiCallBack when a picker event handler or service callback fires. Parameter
 * errors reply with code "2" and return true, while a missing service makes the handler return
 * false. Only openChat and toConversation appear in the public name list.
 */
package com.alibaba.taurus.im.open.jsapi;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.dinggov.ui.components.events.IEventHandler;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.contactselect.ContactSelectParam;
import com.alibaba.taurus.contactselect.ContactSelectService;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.im.base.IMService;
import com.alibaba.taurus.im.base.IMUIService;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.SendNameAppender;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class JsApiChatServiceImpl implements JsApiService {

    private static final String logTag = "ChatServiceImpl";
    private static final String openChatApiName = "openChat";
    private static final String pickChatApiName = "pickChat";
    private static final String createChatGroupApiName = "createChatGroup";
    private static final String toConversationApiName = "toConversation";
    private static final String pickGroupConversationApiName = "pickGroupConversation";

    @Override
    public List<String> getApiNameList() {
        List<String> list = new ArrayList<>();
        list.add(openChatApiName);
        list.add(pickChatApiName);
        list.add(createChatGroupApiName);
        list.add(toConversationApiName);
        list.add(pickGroupConversationApiName);
        return list;
    }

    /**
     * The public list is a subset of getApiNameList; pickChat, createChatGroup and
     * pickGroupConversation appear only in the full list.
     */
    @Override
    public List<String> getPublicApiNameList() {
        return Arrays.asList(openChatApiName, toConversationApiName);
    }

    /**
     * Only the name is checked here; every handler dereferences jsApiContext, its params and the
     * callback directly.
     */
    @Override
    public boolean process(String apiName, final JsApiContext jsApiContext, final JsApiCallBack jsApiCallBack) {
        if (TextUtils.isEmpty(apiName)) {
            return false;
        }
        switch (apiName) {
            case openChatApiName:
                return openChat(jsApiContext, jsApiCallBack);
            case pickChatApiName:
                return pickContactsForChat(jsApiContext, jsApiCallBack);
            case createChatGroupApiName:
                return createGroup(jsApiContext, jsApiCallBack);
            case toConversationApiName:
                return openChatById(jsApiContext, jsApiCallBack);
            case pickGroupConversationApiName:
                return pickGroupConversation(jsApiContext, jsApiCallBack);
        }
        return false;
    }

    /**
     * chatId takes precedence: with {userId:"u1", chatId:"c1"} the call goes to openChatById, and
     * with only {userId:"u1"} it goes to openChatWithUser.
     */
    private boolean openChat(JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        String corpId = jsApiContext.getParams().getString("corpId");
        String userId = jsApiContext.getParams().getString("userId");
        String chatId = jsApiContext.getParams().getString("chatId");
        // The call is rejected only when both ids are empty; either one alone is enough.
        if (TextUtils.isEmpty(userId) && TextUtils.isEmpty(chatId)) {
            jsApiCallBack.onError("2",
                    jsApiContext.getActivity().getString(R.string.js_api_response_params_invalid));
            return true;
        }
        if(!TextUtils.isEmpty(chatId)) {
            return openChatById(jsApiContext, jsApiCallBack);
        }
        return openChatWithUser(jsApiContext, jsApiCallBack);
    }

    /**
     * Opens a conversation with one user by passing a single-element list to createGroupChat, then
     * optionally sends the "text" parameter into it before replying.
     */
    private boolean openChatWithUser(JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        IMUIService imuiService = BundlePlatform.getService(IMUIService.class);
        if (imuiService == null) {
            return false;
        }
        String corpId = jsApiContext.getParams().getString("corpId");
        String userId = jsApiContext.getParams().getString("userId");
        if (TextUtils.isEmpty(userId)) {
            jsApiCallBack.onError("2",
                    jsApiContext.getActivity().getString(R.string.js_api_response_params_invalid));
            return true;
        }
        imuiService.createGroupChat(jsApiContext.getActivity(), Arrays.asList(userId), new BaseServiceCallBack<Conversation>() {
            @Override
            public void onFailure(BaseErrorMessage error) {
                // The service's own error code and message are forwarded unchanged to the JS
                // caller.
                jsApiCallBack.onError(error.errorCode,
                        error.errorMsg);
            }

            @Override
            public void onSuccess(Conversation conversation) {
                // The text is sent without waiting for delivery, and success is reported right
                // away; a failed send is only logged by sendTextMessage.
                String text = jsApiContext.getParams().getString("text");
                if(!TextUtils.isEmpty(text)) {
                    sendTextMessage(text, conversation);
                }
                jsApiCallBack.onSuccess(null);
            }
        });
        return true;
    }

    /**
     * Serves toConversation directly as well as openChat with a chatId, so its own chatId check is
     * the only validation on the toConversation path.
     */
    private boolean openChatById(JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        IMUIService imuiService = BundlePlatform.getService(IMUIService.class);
        if (imuiService == null) {
            return false;
        }
        String corpId = jsApiContext.getParams().getString("corpId");
        String chatId = jsApiContext.getParams().getString("chatId");
        if (TextUtils.isEmpty(chatId)) {
            jsApiCallBack.onError("2",
                    jsApiContext.getActivity().getString(R.string.js_api_response_params_invalid));
            return true;
        }
        // Opens the conversation through createSingleChat using the chat id, then handles "text"
        // exactly as openChatWithUser does.
        imuiService.createSingleChat(jsApiContext.getActivity(), chatId, new BaseServiceCallBack<Conversation>() {
            @Override
            public void onFailure(BaseErrorMessage error) {
                jsApiCallBack.onError(error.errorCode, error.errorMsg);
            }

            @Override
            public void onSuccess(Conversation conversation) {
                String text = jsApiContext.getParams().getString("text");
                if(!TextUtils.isEmpty(text)) {
                    sendTextMessage(text, conversation);
                }
                jsApiCallBack.onSuccess(null);
            }
        });
        return true;
    }

    /**
     * Shows a single-select conversation picker; the reply is produced by
     * handleContactSelectResult when the picker reports a selection.
     */
    private boolean pickContactsForChat(final JsApiContext jsApiContext, final JsApiCallBack jsApiCallBack) {
        IMService imServ = BundlePlatform.getService(IMService.class);
        ContactSelectService contactSelectService = BundlePlatform.getService(ContactSelectService.class);
        if (imServ != null && contactSelectService != null) {
            String corpId = jsApiContext.getParams().getString("corpId");
            // isConfirm defaults to true when the parameter is absent and is false only when the
            // caller sends false explicitly.
            boolean isConfirm = jsApiContext.getParams().getBoolean("isConfirm") == null
                    || jsApiContext.getParams().getBoolean("isConfirm");
            // getBooleanValue yields false when the key is absent, so both options are off unless
            // requested.
            boolean enableExternalUser = jsApiContext.getParams().getBooleanValue("enableExternalUser");
            boolean isAllowCreateGroup = jsApiContext.getParams().getBooleanValue("isAllowCreateGroup");
            // corpId only gates the call; the picker itself is given the fixed value
            // "SEARCH_SELECT_CONVERSATION" instead.
            if (TextUtils.isEmpty(corpId)) {
                jsApiCallBack.onError("2",
                        jsApiContext.getActivity().getString(R.string.js_api_response_params_invalid));
                return true;
            }
            // 内部持有
            ContactSelectParamsHolder contactSelectParamsHolder = new ContactSelectParamsHolder();
            // The event handler needs the built param to suspend or dismiss the picker, but the
            // param only exists after build(), so the handler captures the holder, which is filled
            // in afterwards; the intersection cast makes the lambda both an IEventHandler and
            // Serializable.
            ContactSelectParam contactSelectParam = new ContactSelectParam.Builder()
                    .setSourceType(4)
                    .setCorpId("SEARCH_SELECT_CONVERSATION")
                    .setShowRecent(false)
                    .setMultiSelect(false)
                    .setAutoSelect(enableExternalUser)
                    .setShowMine(isAllowCreateGroup)
                    .setEventHandler((IEventHandler & Serializable) (e) -> handleContactSelectResult(jsApiCallBack,
                            isConfirm,
                            contactSelectParamsHolder,
                            contactSelectService,
                            e))
                    .build();
            // Must be set before showContactSelect so that the dialog handlers find the param when
            // the user confirms or cancels.
            contactSelectParamsHolder.contactSelectParam = contactSelectParam;
            contactSelectService.showContactSelect(jsApiContext.getActivity(),
                    contactSelectParam);
            return true;
        }
        // Either service missing is reported as "404" and the method returns false.
        jsApiCallBack.onError("404", "service is null");
        return false;
    }

    // 封装holder
    static class ContactSelectParamsHolder {
        /**
         * Null until pickContactsForChat stores the built param; both dialog handlers check for
         * null before using it.
         */
        private ContactSelectParam contactSelectParam;

        private ContactSelectParamsHolder() {}
    }

    /**
     * Acts only on EVENT_SELECT_FINISH and reads the first selected model into {cid, title},
     * falling back to the contact's name when the conversation title is empty. With isConfirm a
     * dialog decides the reply and the method returns true; without it the result is sent
     * immediately and false is returned. An empty selection or any exception replies "3", and all
     * other event types return false without a reply.
     */
    private static boolean handleContactSelectResult(final JsApiCallBack jsApiCallBack,
            boolean isConfirm,
            ContactSelectParamsHolder contactSelectParamsHolder,
            ContactSelectService contactSelectService,
            Event e) {
        if (TextUtils.equals(e.type, "EVENT_SELECT_FINISH")) {
            try {
                // Unchecked cast; if data is not a list of models, the resulting exception is
                // caught below and answered with "3".
                @SuppressWarnings("unchecked")
                List<ContactSelectModel> modelList = (List<ContactSelectModel>) e.data;
                if (modelList != null && modelList.size() != 0) {
                    Conversation conversation  = modelList.get(0).getConversation();
                    String title = conversation.title();
                    if(TextUtils.isEmpty(title)) {
                        title = modelList.get(0).getContactSelectObject().getName();
                    }
                    JSONObject result = new JSONObject();
                    result.put("cid", conversation.conversationId());
                    result.put("title", title);

                    if (isConfirm) {
                        // 弹出确认框
                        Activity topActivity = AppStateTracker.getInstance().getTopActivity().get();
                        if (topActivity != null) {
                            // Cancel only suspends the picker and sends no reply, so the JS caller
                            // stays waiting; confirm replies with the result and then dismisses
                            // the picker.
                            new AlertDialog.Builder(topActivity)
                                    .setTitle(R.string.chat_select_dialog_title)
                                    .setNegativeButton(R.string.taurus_cancel, (dialogInterface, which) -> onCancelDialogClick(contactSelectParamsHolder,
                                            contactSelectService,
                                            dialogInterface,
                                            which))
                                    .setPositiveButton(R.string.taurus_sure, (dialogInterface, which) -> onConfirmDialogClick(jsApiCallBack,
                                            result,
                                            contactSelectParamsHolder,
                                            contactSelectService,
                                            dialogInterface,
                                            which))
                                    .show();
                        } else {
                            jsApiCallBack.onSuccessString("3");
                        }
                        return true;
                    } else {
                        // Without confirmation the reply is immediate and execution falls through
                        // to return false.
                        jsApiCallBack.onSuccess(result);
                    }
                } else {
                    // An empty or null selection replies "3", the same code used for exceptions
                    // and for a missing top activity.
                    jsApiCallBack.onSuccessString("3");
                }
            } catch (Exception exception) {
                jsApiCallBack.onSuccessString("3");
            }
        }
        return false;
    }

    /**
     * Suspends the picker using the param captured in the holder; the JS callback is not answered
     * here.
     */
    private static void onCancelDialogClick(ContactSelectParamsHolder contactSelectParamsHolder, ContactSelectService contactSelectService, DialogInterface dialogInterface, int which) {
        if (contactSelectParamsHolder.contactSelectParam != null) {
            contactSelectService.suspend(contactSelectParamsHolder.contactSelectParam);
        }
    }

    /**
     * Replies first and then dismisses the picker, so the result is delivered even if dismissal
     * does nothing.
     */
    private static void onConfirmDialogClick(JsApiCallBack jsApiCallBack, JSONObject result, ContactSelectParamsHolder contactSelectParamsHolder, ContactSelectService contactSelectService, DialogInterface dialogInterface, int which) {
        jsApiCallBack.onSuccess(result);
        if (contactSelectParamsHolder.contactSelectParam != null) {
            contactSelectService.dismiss(contactSelectParamsHolder.contactSelectParam);
        }
    }

    /**
     * Opens a multi-select picker limited to 200 contacts, preselected with the "users" array, and
     * routes its events to onCreateGroupEvent.
     */
    private boolean createGroup(final JsApiContext jsApiContext, final JsApiCallBack jsApiCallBack) {
        ContactSelectService contactSelectService = BundlePlatform.getService(ContactSelectService.class);
        if (contactSelectService != null) {
            JSONObject params = jsApiContext.getParams();
            String corpId = params.getString("corpId");
            JSONArray selectUserJson = params.getJSONArray("users");
            List<String> selectedUsers = new ArrayList<>();
            // An absent or empty "users" array gives an empty preselection rather than an error.
            if(selectUserJson != null && selectUserJson.size() > 0) {
                for (int i = 0; i < selectUserJson.size(); i++) {
                    selectedUsers.add(selectUserJson.getString(i));
                }
            }

            ContactSelectParam.Builder contactSelectParamBuilder = new ContactSelectParam.Builder();
            contactSelectParamBuilder.setLimit(200)
                    .setSourceType(2)
                    .setSelectedUsers(selectedUsers)
                    .setMultiSelect(true)
                    .setShowRecent(true)
                    .setCorpId("CREATE_GROUP")
                    .setEventHandler((IEventHandler & Serializable) (e) -> onCreateGroupEvent(jsApiContext,
                            jsApiCallBack,
                            e));
            contactSelectService.showContactSelect(jsApiContext.getActivity(),
                    contactSelectParamBuilder.build());
            return true;
        }
        jsApiCallBack.onError("404", "service is null");
        return false;
    }

    /**
     * 创建群聊的响应事件
     *
     * @param event 响应现对应的event
     * @return true:消费该event；false:不消费该event
     */
    private boolean onCreateGroupEvent(final JsApiContext jsApiContext, final JsApiCallBack jsApiCallBack, Event event) {
        // On EVENT_SELECT_FINISH it collects user ids, skipping models without a contact object or
        // with an empty id, creates the conversation and replies {"id": conversationId}. On
        // EVENT_TRANSFER_CONTACT it computes ids to disable in the picker. An empty selection
        // returns without any reply.
        if (TextUtils.equals(event.type, "EVENT_SELECT_FINISH")) {
            @SuppressWarnings("unchecked")
            List<ContactSelectModel> selectedModelList = (List<ContactSelectModel>) event.data;
            if (selectedModelList == null || selectedModelList.size() <= 0) {
                return false;
            }
            // 获取选择的id列表
            List<String> selectedUserIds = new ArrayList<>();
            for (ContactSelectModel selectedModel : selectedModelList) {
                if (selectedModel.getContactSelectObject() != null
                        && !TextUtils.isEmpty(selectedModel.getContactSelectObject().getUserId())) {
                    selectedUserIds.add(selectedModel.getContactSelectObject().getUserId());
                }
            }
            // 创建群聊
            IMService imService = BundlePlatform.getService(IMService.class);
            imService.createConversation2(jsApiContext.getActivity(), selectedUserIds, new BaseServiceCallBack<Conversation>() {
                @Override
                public void onFailure(BaseErrorMessage error) {
                    // Failure always uses code "12" with the service's message, not the service's
                    // own error code.
                    jsApiCallBack.onError("12", error.errorMsg);
                }

                @Override
                public void onSuccess(Conversation createdGroup) {
                    JSONObject json = new JSONObject();
                    json.put("id", createdGroup.conversationId());
                    jsApiCallBack.onSuccess(json);
                }
            });
        } else if (TextUtils.equals(event.type, "EVENT_TRANSFER_CONTACT")) {
            // For staff entries (type 0) whose visibility model says not visible and lists the
            // GROUP_CHAT_PULL_INVALID service code, the account id is added to the disabled list.
            // For example, a hidden staff with codes [A, GROUP_CHAT_PULL_INVALID] is added, while
            // a visible staff is not; a code listed twice adds the id twice.
            @SuppressWarnings("unchecked")
            List<ContactSelectModel> contactModels = (List<ContactSelectModel>) event.data;
            ArrayList<String> disableSelectIds = new ArrayList<>();
            if (contactModels != null && contactModels.size() > 0) {
                for (int i = 0; i < contactModels.size(); i++) {
                    ContactSelectModel contactSCModel = contactModels.get(i);
                    if (contactSCModel.getType() == 0) {
                        Staff staff = contactSCModel.getStaff();
                        if (staff.getVisibilityModel() != null
                                && !staff.getVisibilityModel().isVisibility()) {
                            List<Staff.OperatorModel> serviceCodeModels = staff.getVisibilityModel()
                                    .getServiceTypeModels();
                            if (serviceCodeModels != null) {
                                for (int j = 0; j < serviceCodeModels.size(); j++) {
                                    if (TextUtils.equals("GROUP_CHAT_PULL_INVALID",
                                            serviceCodeModels.get(j).getServiceTypeCode())) {
                                        disableSelectIds.add(contactModels.get(i).getStaff().getAccountId());
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // extras is created when null so the list can be stored; the list is written even when
            // empty.
            if (event.extras == null) {
                event.extras = new Bundle();
            }
            // The picker receives the disabled ids through this extras key on the same event
            // object.
            event.extras.putStringArrayList("contactDisableSelectedIds",
                    disableSelectIds);
        }
        // Both event types fall through to false, so neither is reported as consumed.
        return false;
    }

    /**
     * Builds a text message and sends it to the conversation; progress and success are ignored,
     * and a failure is only logged because the JS caller has already been answered.
     */
    private void sendTextMessage(String text, Conversation conversation) {
        IMEngine.getIMService(MessageBuilder.class)
                .buildTextMessage(text)
                .sendTo(conversation, (SendNameAppender) null, new Callback<Message>() {
                    @Override
                    public void onProgress(Message message, int i) {

                    }

                    @Override
                    public void onSuccess(Message message) {

                    }

                    @Override
                    public void onException(String code, String reason) {
                        IMLogger.logError(logTag, "sendTextMessage failed:" + code + ", " + reason);
                    }
                });
    }

    /**
     * 选择群会话并返回会话信息
     *
     * @param jsApiContext  jsapi上下文
     * @param jsApiCallBack jsapi回调函数
     * @return true :该方法被处理；false 该方法未被处理
     */
    private boolean pickGroupConversation(final JsApiContext jsApiContext, final JsApiCallBack jsApiCallBack) {
        // Of the parameters read here, only the picker configuration below affects what this
        // method does.
        JSONObject params = jsApiContext.getParams();
        int bizType = params.getIntValue("bizType");
        long templateId = params.getLongValue("templateId");
        String tagId = params.getString("title");
        boolean enterprise = params.getBooleanValue("enterprise");
        boolean enableAutoSelectOnLineMember = params.getBoolean("owner") == null;

        ContactSelectService contactSelectService = BundlePlatform.getService(ContactSelectService.class);
        if (null != contactSelectService) {
            ContactSelectParam.Builder contactSelectParamBuilder = new ContactSelectParam.Builder();
            // Single-select conversation picker with a fixed corp id and organisation filter; the
            // reply comes from the handler below.
            contactSelectParamBuilder.setSourceType(64)
                    .setCorpId("SEARCH_SELECT_CONVERSATION")
                    .setMultiSelect(false)
                    .setFilterOrgs(Collections.singletonList("dingding"));
            contactSelectParamBuilder.setEventHandler(new IEventHandler() {
                @Override
                public boolean handleEvent(Event event) {
                    // Replies with {chatId, title} when the first model has a conversation;
                    // otherwise it replies with an empty object, so an empty selection still
                    // counts as success.
                    if (TextUtils.equals(event.type, "EVENT_SELECT_FINISH")) {
                        @SuppressWarnings("unchecked")
                        List<ContactSelectModel> modelList = (List<ContactSelectModel>) event.data;
                        JSONObject json = new JSONObject();
                        if (modelList != null && modelList.size() > 0) {
                            Conversation conversation = modelList.get(0).getConversation();
                            if (conversation != null) {
                                // 选择会话
                                json.put("chatId", conversation.conversationId());
                                json.put("title", conversation.title());
                            }
                        }
                        jsApiCallBack.onSuccess(json);
                        return false;
                    }
                    // Events other than EVENT_SELECT_FINISH are ignored and not consumed.
                    return false;
                }
            });
            contactSelectService.showContactSelect(jsApiContext.getActivity(), contactSelectParamBuilder.build());
            return true;
        }
        // Without the service it returns false and sends no reply, unlike the other picker
        // handlers, which report "404".
        return false;
    }
}
