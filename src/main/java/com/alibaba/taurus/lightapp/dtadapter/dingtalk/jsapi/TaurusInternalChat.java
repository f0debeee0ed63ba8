/*
 * Adapts internal chat actions to IM services looked up through BundlePlatform, with two entry
 * points: plugin actions wrapped in DefaultTinyJsonResCallBack and JsApiService process calls
 * wrapped in DefaultMpaasJsonResCallBack. Sending several messages runs as a chain of asynchronous
 * steps. The staff id is converted to an account id, a single or group conversation is created,
 * each message is built and sent, and onItemDone merges the per-message outcomes into one reply.
 * pickGroupConversation and toConversation are handed to JsApiProcessHelper, with cid copied to
 * chatId for the latter, and joinGroupByBizType goes to IMGroupService. lastSendTime is shared by
 * both entry points, so the ten-second throttle covers every sendMultiMsges call on this instance.
 */
package com.alibaba.taurus.lightapp.dtadapter.dingtalk.jsapi;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.PluginAction;
import com.alibaba.lightapp.runtime.plugin.biz.InternalChat;
import com.alibaba.taurus.im.base.IMGroupService;
import com.alibaba.taurus.im.base.IMService;
import com.alibaba.taurus.im.base.IMUIService;
import com.alibaba.taurus.lightapp.dtadapter.bean.ErrorMessage;
import com.alibaba.taurus.lightapp.dtadapter.bean.JsonWrapper;
import com.alibaba.taurus.lightapp.dtadapter.bean.UserEmployeeAccountIds;
import com.alibaba.taurus.lightapp.dtadapter.inf.DefaultMpaasJsonResCallBack;
import com.alibaba.taurus.lightapp.dtadapter.inf.DefaultTinyJsonResCallBack;
import com.alibaba.taurus.lightapp.dtadapter.inf.JsonResCallBack;
import com.alibaba.taurus.lightapp.dtadapter.util.JsApiProcessHelper;
import com.alibaba.taurus.lightapp.dtadapter.util.TaurusDocLogger;
import com.alibaba.taurus.lightapp.dtadapter.util.Utils;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.SendNameAppender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaurusInternalChat extends InternalChat implements JsApiService {

    /**
     * JS API names accepted by process; getApiNameList builds its list from the same constants.
     */
    private static final String SEND_MULTI_MSGES_API = "internal.chat.sendMultiMsges";
    private static final String PICK_GROUP_CONVERSATION_API = "internal.chat.pickGroupConversation";
    private static final String TO_CONVERSATION_API = "internal.chat.toConversation";
    private static final String JOIN_GROUP_BY_BIZ_TYPE_API = "internal.chat.joinGroupByBizType";

    /**
     * Minimum gap in milliseconds between two accepted sendMultiMessages requests; the error text
     * calls it 10s.
     */
    private static final int SEND_INTERVAL_MS = 10000;

    /**
     * Time of the last accepted sendMultiMessages attempt in milliseconds. It starts at 0, so the
     * first call always passes the throttle check.
     */
    private long lastSendTime;

    @Override
    @PluginAction(async = true)
    public ActionResponse getCurrentOpenId(final ActionRequest request) {
        try {
            // The login manager's access token is what gets returned under the key "openId".
            String openId = LoginManager.getInstance().getAccessToken();
            JSONObject result = new JSONObject();
            result.put("openId", openId);
            // The result is posted through success before OK is returned; an exception from the
            // token lookup or the JSON building returns ERROR without calling fail.
            success(result, request.callbackId);
        } catch (Exception e) {
            return new ActionResponse(ActionResponse.Status.ERROR);
        }

        return new ActionResponse(ActionResponse.Status.OK);
    }

    @Override
    @PluginAction(async = true)
    public ActionResponse sendMultiMsges(final ActionRequest request) {
        sendMultiMessages(getContext(), request.args, new DefaultTinyJsonResCallBack(this, request));
        return ActionResponse.furtherResponse();
    }

    private void sendMultiMessages(Context context, JSONObject params, final JsonResCallBack callBack) {
        // Example: a call 4000 ms after the last accepted one gives 4000 < 10000 and is rejected.
        // The timestamp is not updated in that case, so the window keeps counting from the earlier
        // call.
        if ((System.currentTimeMillis() - lastSendTime < SEND_INTERVAL_MS)) {
            callBack.onError(new ErrorMessage("3", "message must be sent at an interval of 10s"));
            return;
        }

        // The timestamp is set before the arguments are checked, so a call later rejected for an
        // empty userId or a failed lookup still starts a new ten-second window.
        lastSendTime = System.currentTimeMillis();
        String userId = params.optString("userId");
        // A false or missing openChat creates a conversation through IMService; true creates a
        // group chat through IMUIService with the same single account.
        boolean openChat = params.optBoolean("openChat");
        // A missing messages array is allowed here and is reported only after the conversation
        // exists, in sendMessageItems.
        final JSONArray msgArr = params.optJSONArray("messages");

        if (TextUtils.isEmpty(userId)) {
            callBack.onError(new ErrorMessage("3", "userId can't be null"));
            return;
        }

        ArrayList<String> userIds = new ArrayList<>(1);
        userIds.add(userId);
        // The userId is a staff id, while the IM calls need an account id, so it is converted
        // first and the rest of the work continues in this asynchronous callback.
        Utils.Companion.staffIdToUid(userIds, new Utils.StaffIdTransformUidCallBack() {
            @Override
            public void onFailure(String errorCode, String msg) {
                callBack.onError(new ErrorMessage("3", msg));
            }

            @Override
            public void onSuccess(ArrayList<UserEmployeeAccountIds> users) {
                List<String> accountIdList = new ArrayList<String>(1);
                // Only the first returned user is used, since exactly one id was sent for
                // conversion.
                if (users == null || users.size() == 0) {
                    callBack.onError(new ErrorMessage("3", "accountId is null"));
                    return;
                } else {
                    accountIdList.add(String.valueOf(users.get(0).accountId));
                }

                if (!openChat) {
                    IMService imService = BundlePlatform.getService(IMService.class);
                    if (imService != null) {
                        imService.createConversation2(
                            JsApiProcessHelper.getActivity(context), accountIdList, new BaseServiceCallBack() {

                                @Override
                                public void onFailed(BaseErrorMessage o) {
                                    handleError((BaseErrorMessage) o);
                                }

                                @Override
                                public void onSuccess(Object o) {
                                    // The conversation is passed straight to sendMessageItems;
                                    // nothing is reported until all messages finish or one of them
                                    // fails.
                                    handleConversation((Conversation) o);
                                }

                                public void handleError(BaseErrorMessage errorMessage) {
                                    callBack.onError(new ErrorMessage("3", "im createConversation fail"));
                                }

                                public void handleConversation(Conversation conversation) {
                                    sendMessageItems(msgArr, conversation, callBack);
                                }
                            });
                    } else {
                        callBack.onError(new ErrorMessage("3", "IMService is null"));
                    }
                } else {
                    IMUIService imUiService = BundlePlatform.getService(IMUIService.class);
                    if (imUiService != null) {
                        imUiService.createGroupChat(
                            JsApiProcessHelper.getActivity(context), accountIdList, new BaseServiceCallBack() {

                                @Override
                                public void onFailed(BaseErrorMessage o) {
                                    handleError((BaseErrorMessage) o);
                                }

                                @Override
                                public void onSuccess(Object o) {
                                    handleConversation((Conversation) o);
                                }

                                public void handleError(BaseErrorMessage errorMessage) {
                                    callBack.onError(new ErrorMessage("3", "im openChatV2 fail"));
                                }

                                public void handleConversation(Conversation conversation) {
                                    sendMessageItems(msgArr, conversation, callBack);
                                }
                            });
                    } else {
                        callBack.onError(new ErrorMessage("3", "IMUIService is null"));
                    }
                }
            }
        });
    }

    private void sendMessageItems(JSONArray msgArr, Conversation conversation, final JsonResCallBack callBack) {
        // This check runs after the conversation has been created, so the conversation exists even
        // when this error is returned.
        if (msgArr == null) {
            callBack.onError(new ErrorMessage("3", "messages can't be null"));
            return;
        }

        // state[0]: pending items plus the loop itself, state[1]: result already reported
        final int[] state = {msgArr.length() + 1, 0};
        // Each send starts without waiting for the previous one, so messages may complete in any
        // order. For two messages the counter starts at 3.
        for (int i = 0; i < msgArr.length(); i++) {
            try {
                JSONObject msg = msgArr.getJSONObject(i);
                String type = msg.optString("type");
                String title = msg.optString("title");
                String text = msg.optString("content");
                String link = msg.optString("url");
                String picUrl = msg.optString("image");
                String draftId = msg.optString("screenshotId");

                Message message;
                MessageBuilder builder = IMEngine.getIMService(MessageBuilder.class);
                // The type picks the builder. "text" uses content; "link" uses url, title, content
                // and image with no extra fields; "screenshot" passes screenshotId as the image
                // argument.
                if ("text".equals(type)) {
                    message = builder.buildTextMessage(text);
                } else if ("link".equals(type)) {
                    message = builder.buildLinkedMessage(link, title, text, picUrl, new HashMap<String, String>());
                } else if ("screenshot".equals(type)) {
                    message = builder.buildImageMessage(draftId, "");
                } else {
                    // An entry with an unknown type is skipped but still counts down, so it
                    // neither blocks nor fails the reply.
                    onItemDone(state, null, callBack);
                    continue;

                }

                message.sendTo(conversation, (SendNameAppender) null, new Callback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleSent((Message) o);
                    }

                    @Override
                    public void onProgress(Object o, int i) {
                        handleProgress((Message) o, i);
                    }

                    @Override
                    public void onException(String code, String reason) {
                        // The first exception ends the whole request with an error; later results
                        // are ignored through state[1].
                        onItemDone(state, "message send exception", callBack);
                    }

                    public void handleSent(Message msg) {
                        onItemDone(state, null, callBack);
                    }

                    public void handleProgress(Message message, int percent) {

                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed entry fails the request at once, although sends already started for
                // earlier entries keep running.
                onItemDone(state, "sendMsgs json parse error", callBack);
            }
        }
        // This final count-down stands for the loop itself, the extra one in the initial count.
        // Because of it, success cannot be reported while later items are still being queued, even
        // if earlier sends finish at once.
        onItemDone(state, null, callBack);
    }

    /**
     * Reports at most once per request. Trace with two messages: the counter starts at 3, the loop
     * end takes it to 2, the first send to 1 and the second to 0, which reports success. An error
     * skips the count and reports at once, unless a result was already sent.
     */
    private void onItemDone(int[] state, String error, JsonResCallBack callBack) {
        // Locks on the shared array because send callbacks may arrive on other threads; the reply
        // itself is sent after the lock is released.
        synchronized (state) {
            if (state[1] != 0 || (error == null && --state[0] > 0)) {
                return;
            }
            state[1] = 1;
        }
        if (error != null) {
            callBack.onError(new ErrorMessage("3", error));
        } else {
            callBack.onSuccess(new JsonWrapper(new JSONObject()));
        }
    }

    /**
     * 选择群会话
     */
    @Override
    @PluginAction(async = true)
    public ActionResponse pickGroupConversation(final ActionRequest request) {
        JsApiProcessHelper.processTinyJsApi("pickGroupConversation", getContext(), request, new DefaultTinyJsonResCallBack(this, request));
        return ActionResponse.furtherResponse();
    }

    /**
     * 聊天工具跳转对应会话
     */
    @Override
    @PluginAction(async = false)
    public ActionResponse toConversation(final ActionRequest request) {
        try {
            // 以 cid 作为 chatId
            String cid = request.args.optString("cid");
            // The value of cid is stored under chatId in the arguments that are forwarded; a
            // missing cid gives an empty string.
            request.args.put("chatId", cid);

            JsApiProcessHelper.processTinyJsApi("toConversation", getContext(), request, new DefaultTinyJsonResCallBack(this, request));
        } catch (Exception e) {
            TaurusDocLogger.logError(TAG, "toConversation:", e);
            // A failure here returns ERROR without calling fail.
            return new ActionResponse(ActionResponse.Status.ERROR);
        }

        return ActionResponse.furtherResponse();
    }

    @Override
    @PluginAction(async = true)
    public ActionResponse joinGroupByBizType(final ActionRequest request) {
        joinBizGroup(request.args, new DefaultTinyJsonResCallBack(this, request));
        return ActionResponse.furtherResponse();
    }

    private void joinBizGroup(JSONObject params, final JsonResCallBack callBack) {
        try {
            // A missing cid becomes an empty string and is still passed on.
            String chatId = params.optString("cid");
            IMGroupService imGroupService = BundlePlatform.getService(IMGroupService.class);
            if (imGroupService != null) {
                // The call passes chatId, the literal "initiative" and an empty string; the
                // service's callback decides between success and error.
                imGroupService.markAnnouncementRead(chatId, "initiative", "", new BaseServiceCallBack() {

                    @Override
                    public void onFailed(BaseErrorMessage o) {
                        handleError((BaseErrorMessage) o);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // The returned Boolean is not examined: any success callback gives an
                        // empty JSON object.
                        handleJoinSuccess((Boolean) o);
                    }

                    public void handleError(BaseErrorMessage errorMessage) {
                        // The service's own error text is passed on with code 3.
                        callBack.onError(new ErrorMessage("3", errorMessage.getErrorMsg()));
                    }

                    public void handleJoinSuccess(Boolean isSuccess) {
                        callBack.onSuccess(new JsonWrapper(new JSONObject()));
                    }
                });

            } else {
                callBack.onError(new ErrorMessage("3", "IMGroupService is null"));
            }

        } catch (Exception e) {
            TaurusDocLogger.logError(TAG, "taurusJoinGroupByBizType:  ", e);
            callBack.onError(new ErrorMessage("3", e.getMessage()));
        }
    }

    @Override
    public List<String> getApiNameList() {
        List<String> result = new ArrayList<>();
        result.add(SEND_MULTI_MSGES_API);
        result.add(PICK_GROUP_CONVERSATION_API);
        result.add(TO_CONVERSATION_API);
        result.add(JOIN_GROUP_BY_BIZ_TYPE_API);
        return result;
    }

    @Override
    public boolean process(String s, JsApiContext jsApiContext, final JsApiCallBack callBack) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        switch (s) {
            case SEND_MULTI_MSGES_API: {
                // The host's parameters are converted to an org.json object so that the shared
                // sendMultiMessages and joinBizGroup can be reused; here the activity comes from
                // the JsApiContext rather than from getContext.
                sendMultiMessages(jsApiContext.getActivity(), JsApiProcessHelper.toOrgJsonObject(jsApiContext.getParams()),
                    new DefaultMpaasJsonResCallBack(callBack));
                return true;
            }
            case PICK_GROUP_CONVERSATION_API: {
                JsApiProcessHelper.processJsApi("pickGroupConversation", jsApiContext, callBack);
                return true;
            }
            case TO_CONVERSATION_API: {
                try {
                    // Unlike the plugin action, getString throws when cid is missing; the catch
                    // logs it and sends the string "3" through onSuccessString.
                    String cid = jsApiContext.getParams().getString("cid");
                    jsApiContext.getParams().put("chatId", cid);
                    JsApiProcessHelper.processJsApi("toConversation", jsApiContext, callBack);
                } catch (Exception e) {
                    TaurusDocLogger.logError(TAG, "toConversation:", e);
                    callBack.onSuccessString("3");
                }
                return true;
            }
            case JOIN_GROUP_BY_BIZ_TYPE_API: {
                joinBizGroup(JsApiProcessHelper.toOrgJsonObject(jsApiContext.getParams()), new DefaultMpaasJsonResCallBack(callBack));
                return true;
            }
        }

        // Any other name returns false so the host treats the call as not handled here.
        return false;
    }
}
