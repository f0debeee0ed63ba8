/*
 * Serves the chat JS APIs to two front ends: the mini-app runtime calls the annotated plugin
 * actions, and the web JS bridge calls process. Both paths turn their parameters into org.json and
 * pass them to openChat or pickConversations, along with a callback adapter for that runtime, so
 * the same logic answers both. Opening a single chat adds the given userId as a conversation
 * member through IMService. Choosing conversations opens the contact selector and reports the
 * picks when it sends its finish event. chooseConversationByCorpId instead hands the request to
 * JsApiProcessHelper under the name pickGroupConversation.
 */
package com.alibaba.taurus.lightapp.dtadapter.dingtalk.jsapi;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.ui.components.events.IEventHandler;
import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.PluginAction;
import com.alibaba.lightapp.runtime.plugin.biz.Chat;
import com.alibaba.taurus.contactselect.ContactSelectParam;
import com.alibaba.taurus.contactselect.ContactSelectService;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.im.base.IMService;
import com.alibaba.taurus.lightapp.dtadapter.bean.ErrorMessage;
import com.alibaba.taurus.lightapp.dtadapter.bean.JsonWrapper;
import com.alibaba.taurus.lightapp.dtadapter.inf.DefaultMpaasJsonResCallBack;
import com.alibaba.taurus.lightapp.dtadapter.inf.DefaultTinyJsonResCallBack;
import com.alibaba.taurus.lightapp.dtadapter.inf.JsonResCallBack;
import com.alibaba.taurus.lightapp.dtadapter.util.JsApiProcessHelper;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaurusBizChat extends Chat implements JsApiService {
    //选择会话
    private static final String CHOOSE_CONVERSATION_API = "biz.chat.chooseConversation";
    //发起单聊
    private static final String OPEN_SINGLE_CHAT_API = "biz.chat.openSingleChat";

    @Override
    @PluginAction(async = false)
    public ActionResponse openSingleChat(ActionRequest request) {
        final JSONObject params = request.args;
        final Context context = getContext();
        // The answer reaches the page through the callback, not through the response returned
        // below.
        openChat(context, params, new DefaultTinyJsonResCallBack(this,request));
        return ActionResponse.furtherResponse();
    }


    /**
     * Success is reported with an empty object whether or not IMService is registered. When the
     * service is absent, no member is added.
     */
    private void openChat(Context context, JSONObject params, JsonResCallBack cb) {
        final String userId = params.optString("userId");

        IMService imService = BundlePlatform.getService(IMService.class);
        if (imService != null) {
            List<String> ids = new ArrayList<>(1);
            ids.add(userId);
            imService.addConversationMembers(JsApiProcessHelper.getActivity(context), ids, null);
        }

        cb.onSuccess(new JsonWrapper(new JSONObject()));
    }

    /**
     * 选择会话列表
     */
    @Override
    @PluginAction(async = true)
    public ActionResponse chooseConversation(ActionRequest request) {
        // A null request and missing args are both answered at once with an ERROR response
        // carrying code 2, instead of going through the callback.
        if (request == null || request.args == null) {
            return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(2, "No params"));
        }
        final JsonResCallBack cb = new DefaultTinyJsonResCallBack(this,request);
        pickConversations(request.args, cb);

        return ActionResponse.furtherResponse();
    }

    /**
     * 根据企业id选择会话列表
     */
    @Override
    @PluginAction(async = true)
    public ActionResponse chooseConversationByCorpId(ActionRequest request) {
        if (request == null || request.args == null) {
            return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(2, "No params"));
        }
        try {
            // Sets owner to false on the caller's own args before delegating. A JSONException here
            // is only logged, and the call still goes ahead.
            request.args.put("owner", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JsonResCallBack cb = new DefaultTinyJsonResCallBack(this,request);
        JsApiProcessHelper.processTinyJsApi("pickGroupConversation", getContext(), request, cb);

        return ActionResponse.furtherResponse();
    }

    @Override
    public List<String> getApiNameList() {
        List<String> apis = new ArrayList<>();
        apis.add(CHOOSE_CONVERSATION_API);
        apis.add(OPEN_SINGLE_CHAT_API);
        return apis;
    }

    @Override
    public boolean process(String apiName, JsApiContext context, JsApiCallBack callBack) {
        // process returns false for empty or unknown names and true for the two names it
        // dispatches.
        if (TextUtils.isEmpty(apiName)) {
            return false;
        }
        switch (apiName) {
            case CHOOSE_CONVERSATION_API:
                //选择会话列表
                try {
                    // The fastjson params are rebuilt as org.json from their text. A JSONException
                    // is only logged, and true is still returned.
                    JSONObject params = new JSONObject(context.getParams().toJSONString());
                    pickConversations(params, new DefaultMpaasJsonResCallBack(callBack));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            case OPEN_SINGLE_CHAT_API:
                // This path converts the params through JsApiProcessHelper.toOrgJsonObject
                // instead, and passes the host activity rather than the plugin context.
                openChat(context.getActivity(), JsApiProcessHelper.toOrgJsonObject(context.getParams()),
                        new DefaultMpaasJsonResCallBack(callBack));
                return true;
            default:
                return false;
        }
    }

    /**
     * 选择会话列表
     *
     * @param params 选择参数
     * @param cb     结果回调
     */
    private void pickConversations(JSONObject params, JsonResCallBack cb) {
        final boolean isConfirm = params.optBoolean("isConfirm", true);
        // When absent, multiple defaults to single selection and max defaults to 0. max is passed
        // on as the selector limit.
        final boolean multiple = params.optBoolean("multiple", false);
        final boolean isCancelSelected = params.optBoolean("isCancelSelected", false);
        final int max = params.optInt("max");
        //已选择的缓存会话
        final JSONArray pickedJsonArray = params.optJSONArray("pickedConvList");
        // Holds preselected conversation ids. An element that getString rejects reports error 3
        // through cb, and the loop moves on to the next element.
        ArrayList<String> picked = new ArrayList<String>();
        if (pickedJsonArray != null) {
            for (int i = 0; i < pickedJsonArray.length(); i++) {
                try {
                    String cid = pickedJsonArray.getString(i);
                    picked.add(cid);
                } catch (JSONException e) {
                    cb.onError(new ErrorMessage("3", e.getMessage()));
                }
            }
        }
        // When no ContactSelectService is registered, the method returns without showing a
        // selector or calling cb.
        ContactSelectService mContactChooserProvider = BundlePlatform.getService(ContactSelectService.class);
        if (mContactChooserProvider != null) {
            // The handler acts only on EVENT_SELECT_FINISH, whose data it casts to the list of
            // selected models. It returns false for every event.
            IEventHandler eventHandler = (IEventHandler) event -> {
                if (TextUtils.equals(event.type, "EVENT_SELECT_FINISH")) {
                    List<ContactSelectModel> sels = (List<ContactSelectModel>) event.data;
                    try {
                        // Multiple mode with at least one pick answers with an array of {id,
                        // title}. Every other case answers with one object, which stays empty
                        // unless exactly one item was picked: for example, single mode with two
                        // picks gives {}.
                        if (sels != null && sels.size() > 0 && multiple) {
                            JSONArray result = new JSONArray();
                            for (int i = 0; sels != null && i < sels.size(); i++) {
                                String cid = "";
                                String title = "";
                                // A conversation's id and title take priority, and the contact's
                                // name fills an empty title. A pick without a conversation
                                // supplies the contact's cid and name instead. Picks that end up
                                // with no id are left out of the array.
                                if (sels.get(i).getConversation() != null) {
                                    cid = sels.get(i).getConversation().conversationId();
                                    title = sels.get(i).getConversation().title();
                                    if (TextUtils.isEmpty(title) && sels.get(i).getContactSelectObject() != null) {
                                        title = sels.get(i).getContactSelectObject().getName();
                                    }
                                } else if (sels.get(i).getContactSelectObject() != null) {
                                    cid = sels.get(i).getContactSelectObject().getCid();
                                    title = sels.get(i).getContactSelectObject().getName();
                                }
                                if (!TextUtils.isEmpty(cid)) {
                                    JSONObject userInfo = new JSONObject();
                                    userInfo.put("id", cid);
                                    userInfo.put("title", title);
                                    result.put(userInfo);
                                }
                            }
                            // Wrapped as an org.json array, so the wrapper also builds its
                            // fastjson copy; every element here is an object, so none is dropped.
                            cb.onSuccess(new JsonWrapper(result));
                        } else {
                            com.alibaba.fastjson.JSONObject result = new com.alibaba.fastjson.JSONObject();

                            if (sels.size() == 1) {
                                if (sels.get(0).getConversation() != null) {
                                    result.put("id", sels.get(0).getConversation().conversationId());
                                    String title = sels.get(0).getConversation().title();
                                    if (TextUtils.isEmpty(title) && sels.get(0).getContactSelectObject() != null) {
                                        title = sels.get(0).getContactSelectObject().getName();
                                    }
                                    result.put("title", title);
                                } else if (sels.get(0).getContactSelectObject() != null) {
                                    result.put("id", sels.get(0).getContactSelectObject().getCid());
                                    result.put("title", sels.get(0).getContactSelectObject().getName());

                                }
                            }

                            cb.onSuccess(new JsonWrapper(result));
                        }
                    } catch (Exception e) {
                        cb.onError(new ErrorMessage("3", e.getMessage()));
                    }
                }
                return false;
            };
            // The preselected conversation ids are handed over through setDeptIds. The selection
            // result reaches cb only through eventHandler.
            ContactSelectParam param = new ContactSelectParam.Builder()
                    .setMultiSelect(multiple)
                    .setLimit(max)
                    .setDeptIds(picked)
                    .setCorpId("SEARCH_SELECT_CONVERSATION")
                    .setSourceType(4)
                    .setFilterOrgs(new ArrayList<>())
                    .setEventHandler(eventHandler)
                    .build();
            // The selector is opened with the application context, not the caller's context or
            // activity.
            mContactChooserProvider.showContactSelect(DinggovAppContext.getApplication(), param);
        }
    }

}
