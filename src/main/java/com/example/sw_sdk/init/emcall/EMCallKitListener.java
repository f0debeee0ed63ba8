package com.example.sw_sdk.init.emcall;

import android.content.Context;

import org.json.JSONObject;

/** What the app hears of calls: errors, sent invitations, incoming calls and how calls end. */
public interface EMCallKitListener {

    void onCallError(EMCallKit.EMCallError error, int errorCode, String description);

    void onInViteCallMessageSent();

    void onEndCallWithReason(EMCallType callType, String channelName, EMCallEndReason reason, long callTime);

    void onInviteUsers(Context context, String[] users, JSONObject ext);

    void onReceivedCall(EMCallType callType, String fromUserId, JSONObject ext);

    void onRemoteUserJoinChannel(String channelName, String userId, int uid, EMGetUserAccountCallback callback);
}
