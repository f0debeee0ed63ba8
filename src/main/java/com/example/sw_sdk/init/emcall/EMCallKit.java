package com.example.sw_sdk.init.emcall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.example.sw_sdk.init.emcall.event.AlertEvent;
import com.example.sw_sdk.init.emcall.event.AnswerEvent;
import com.example.sw_sdk.init.emcall.event.BaseEvent;
import com.example.sw_sdk.init.emcall.event.CallCancelEvent;
import com.example.sw_sdk.init.emcall.event.ConfirmCallEvent;
import com.example.sw_sdk.init.emcall.event.ConfirmRingEvent;
import com.example.sw_sdk.init.emcall.event.InviteEvent;
import com.example.sw_sdk.init.emcall.event.VideoToVoiceeEvent;
import com.example.sw_sdk.livedatabus.LiveDataBus;
import com.example.sw_sdk.ui.ac.CallPhoneActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One-to-one voice and video calls signalled over chat messages: the caller sends an invitation
 * as a text message, every further step (alert, ring confirmation, answer, callee confirmation,
 * cancel) travels as a command message. Incoming steps go to the call screen on the
 * "SINGLE_VIDEO_EVENT" bus; an incoming invitation opens the call screen.
 */
public class EMCallKit {

    private static final String TAG = "EMCallKit";
    public static final String EVENT_TAG = "SINGLE_VIDEO_EVENT";
    private static final String CMD_ACTION = "rtcCall";

    /** This installation, so that a user's several devices can tell who answered. */
    public static String deviceId;

    /** Where a call failed. */
    public enum EMCallError {
        IM_ERROR,
        RTC_ERROR,
        PROCESS_ERROR
    }

    /** The answer of an asynchronous request. */
    public interface EMCallback {
        void onSuccess(Object data);

        void onFailed(int code, String msg);
    }

    /** Fetches the RTC token of a call from the app's server. */
    public interface EMRequestCallListener {
        void getToken(String tokenUid, String callerNum, EMCallback callback);
    }

    private static final EMCallKit INSTANCE = new EMCallKit();

    private Context appContext;
    private boolean listening;
    private EMCallState callState = EMCallState.CALL_IDLE;
    private EMCallType callType = EMCallType.SINGLE_VIDEO_CALL;
    private String callID;
    private String channelName;
    private String clallee_devId;
    private JSONObject inviteExt;
    private final EMCallKitConfig callKitConfig = new EMCallKitConfig();
    private EMCallKitListener callListener;
    private EMRequestCallListener requestCallListener;
    private EMCallNotifier notifier;
    private final Map<String, EMCallUserInfo> users = new ConcurrentHashMap<>();

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                if (EMCallAction.CALL_INVITE.state.equals(message.getStringAttribute(EMMsgUtils.CALL_ACTION, ""))) {
                    onInvite(message);
                }
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                BaseEvent event = parseEvent(message);
                if (event != null) {
                    LiveDataBus.INSTANCE.send(EVENT_TAG, event);
                }
            }
        }
    };

    public static EMCallKit getInstance() {
        return INSTANCE;
    }

    /** Starts listening for calls; the chat client must be initialised first. */
    public synchronized void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        notifier = new EMCallNotifier(appContext);
        SharedPreferences prefs = appContext.getSharedPreferences("em_call_kit", Context.MODE_PRIVATE);
        deviceId = prefs.getString("device_id", null);
        if (deviceId == null) {
            deviceId = "android_" + UUID.randomUUID();
            prefs.edit().putString("device_id", deviceId).apply();
        }
        if (!listening) {
            try {
                EMClient.getInstance().chatManager().addMessageListener(messageListener);
                listening = true;
            } catch (RuntimeException e) {
                Log.e(TAG, "chat client not ready: " + e);
            }
        }
    }

    /**
     * Calls callInfo0. callInfo0-3 are the callee's id, name, picture and phone, callInfo4-7 the
     * same of this user, callInfo8 the channel and callInfo9 the RTC token.
     */
    public void startSingleCall(Activity activity, String callInfo0, String callInfo1, String callInfo2, String callInfo3,
                                String callInfo4, String callInfo5, String callInfo6, String callInfo7,
                                String callInfo8, String callInfo9, EMCallType type) {
        if (callState != EMCallState.CALL_IDLE) {
            if (callListener != null) {
                callListener.onCallError(EMCallError.PROCESS_ERROR, 0, "busy");
            }
            return;
        }
        users.put(callInfo0, new EMCallUserInfo(callInfo0, callInfo1, callInfo2, callInfo3));
        if (callInfo4 != null) {
            users.put(callInfo4, new EMCallUserInfo(callInfo4, callInfo5, callInfo6, callInfo7));
        }
        callType = type;
        channelName = callInfo8;
        callState = EMCallState.CALL_OUTGOING;
        Intent intent = new Intent(activity, CallPhoneActivity.class);
        intent.putExtra("channelName", callInfo8);
        intent.putExtra("current_nick", callInfo5);
        intent.putExtra("opposite_user", callInfo0);
        intent.putExtra("token", callInfo9);
        intent.putExtra("is_main", true);
        activity.startActivity(intent);
    }

    /** Sends one signalling step to username. */
    public void sendCmdMsg(BaseEvent event, String username, EMCallBack callback) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        message.addBody(new EMCmdMessageBody(CMD_ACTION));
        message.setTo(username);
        message.setAttribute(EMMsgUtils.CALL_ACTION, event.callAction.state);
        message.setAttribute(EMMsgUtils.CLL_ID, event.callId == null ? "" : event.callId);
        message.setAttribute(EMMsgUtils.CLL_TIMESTRAMEP, System.currentTimeMillis());
        message.setAttribute(EMMsgUtils.CALL_MSG_TYPE, EMMsgUtils.CALL_MSG_INFO);
        message.setAttribute(EMMsgUtils.CALL_DEVICE_ID, event.callerDevId == null ? "" : event.callerDevId);
        message.setAttribute(EMMsgUtils.CALLED_DEVICE_ID, event.calleeDevId == null ? "" : event.calleeDevId);
        if (event instanceof AnswerEvent) {
            message.setAttribute(EMMsgUtils.CALL_RESULT, ((AnswerEvent) event).result);
            message.setAttribute(EMMsgUtils.CALL_TRANS_VOICE, ((AnswerEvent) event).transVoice);
        } else if (event instanceof ConfirmCallEvent) {
            message.setAttribute(EMMsgUtils.CALL_RESULT, ((ConfirmCallEvent) event).result);
        } else if (event instanceof ConfirmRingEvent) {
            Boolean valid = ((ConfirmRingEvent) event).valid;
            message.setAttribute(EMMsgUtils.CALL_STATUS, valid != null && valid);
        } else if (event instanceof InviteEvent && ((InviteEvent) event).type != null) {
            message.setAttribute(EMMsgUtils.CALL_TYPE, ((InviteEvent) event).type.code);
        }
        message.setMessageStatusCallback(callback);
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /** The step a received command message carries, or null when it is no call signal. */
    BaseEvent parseEvent(EMMessage message) {
        EMCallAction action = EMCallAction.getfrom(message.getStringAttribute(EMMsgUtils.CALL_ACTION, ""));
        if (action == null) {
            return null;
        }
        BaseEvent event;
        switch (action) {
            case CALL_ALERT:
                event = new AlertEvent();
                break;
            case CALL_CONFIRM_RING:
                ConfirmRingEvent ring = new ConfirmRingEvent();
                ring.valid = message.getBooleanAttribute(EMMsgUtils.CALL_STATUS, false);
                event = ring;
                break;
            case CALL_CANCEL:
                event = new CallCancelEvent();
                break;
            case CALL_ANSWER:
                AnswerEvent answer = new AnswerEvent();
                answer.result = message.getStringAttribute(EMMsgUtils.CALL_RESULT, "");
                answer.transVoice = message.getBooleanAttribute(EMMsgUtils.CALL_TRANS_VOICE, false);
                event = answer;
                break;
            case CALL_CONFIRM_CALLEE:
                ConfirmCallEvent confirm = new ConfirmCallEvent();
                confirm.result = message.getStringAttribute(EMMsgUtils.CALL_RESULT, "");
                event = confirm;
                break;
            case CALL_VIDEO_TO_VOICE:
                event = new VideoToVoiceeEvent();
                break;
            default:
                return null;
        }
        event.userId = message.getFrom();
        event.callId = message.getStringAttribute(EMMsgUtils.CLL_ID, "");
        event.timeStramp = message.getLongAttribute(EMMsgUtils.CLL_TIMESTRAMEP, 0);
        event.msgType = message.getStringAttribute(EMMsgUtils.CALL_MSG_TYPE, "");
        event.callerDevId = message.getStringAttribute(EMMsgUtils.CALL_DEVICE_ID, "");
        event.calleeDevId = message.getStringAttribute(EMMsgUtils.CALLED_DEVICE_ID, "");
        return event;
    }

    /** An invitation: a busy line answers busy, otherwise the caller is alerted and the call screen opens. */
    private void onInvite(EMMessage message) {
        String from = message.getFrom();
        String inviteCallId = message.getStringAttribute(EMMsgUtils.CLL_ID, "");
        String callerDevId = message.getStringAttribute(EMMsgUtils.CALL_DEVICE_ID, "");
        if (callState != EMCallState.CALL_IDLE) {
            AnswerEvent busy = new AnswerEvent();
            busy.result = EMMsgUtils.CALL_ANSWER_BUSY;
            busy.callId = inviteCallId;
            busy.callerDevId = callerDevId;
            busy.calleeDevId = deviceId;
            sendCmdMsg(busy, from, null);
            return;
        }
        users.put(from, new EMCallUserInfo(from, message.getStringAttribute(EMMsgUtils.CALL_NAME, from),
                message.getStringAttribute(EMMsgUtils.CALL_AVATAR_URL, null), message.getStringAttribute(EMMsgUtils.CALL_PHONE, null)));
        callState = EMCallState.CALL_ALERTING;
        callID = inviteCallId;
        clallee_devId = callerDevId;
        channelName = message.getStringAttribute(EMMsgUtils.CALL_CHANNELNAME, "");
        callType = EMCallType.getfrom(message.getIntAttribute(EMMsgUtils.CALL_TYPE, EMCallType.SINGLE_VIDEO_CALL.code));
        try {
            inviteExt = message.getJSONObjectAttribute(EMMsgUtils.CALL_INVITE_EXT);
        } catch (Exception e) {
            inviteExt = null;
        }
        AlertEvent alert = new AlertEvent();
        alert.callId = callID;
        alert.callerDevId = callerDevId;
        alert.calleeDevId = deviceId;
        sendCmdMsg(alert, from, null);
        if (callListener != null) {
            callListener.onReceivedCall(callType, from, inviteExt);
        }
        if (appContext != null) {
            Intent intent = new Intent(appContext, CallPhoneActivity.class);
            intent.putExtra("channelName", channelName);
            intent.putExtra("opposite_user", from);
            intent.putExtra("is_main", false);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        }
    }

    EMCallUserInfo getUser(String userId) {
        return users.get(userId);
    }

    public String getCurrentUser() {
        try {
            return EMClient.getInstance().getCurrentUser();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public EMCallState getCallState() {
        return callState;
    }

    public void setCallState(EMCallState callState) {
        this.callState = callState;
    }

    public String getCallID() {
        return callID;
    }

    public void setCallID(String callID) {
        this.callID = callID;
    }

    public EMCallType getCallType() {
        return callType;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getClallee_devId() {
        return clallee_devId;
    }

    public JSONObject getInviteExt() {
        return inviteExt;
    }

    public EMCallKitConfig getCallKitConfig() {
        return callKitConfig;
    }

    public EMCallNotifier getNotifier() {
        return notifier;
    }

    public EMCallKitListener getCallListener() {
        return callListener;
    }

    public void setCallKitListener(EMCallKitListener listener) {
        this.callListener = listener;
    }

    public void setEMRequestCallListener(EMRequestCallListener listener) {
        this.requestCallListener = listener;
    }

    public EMRequestCallListener getEMRequestCallListener() {
        return requestCallListener;
    }
}
