/*
 * Serves the two JS bridge calls. meeting.start copies request parameters into a MeetUserInfo,
 * serializes it to JSON and launches VisionActivity for a result, then answers the page at once
 * with an empty success. chooseContacts.Complete passes the chosen user ids and a type to
 * VisionApp. When VisionActivity finishes under the meeting request code, onActivityResult sends
 * its "result" extra back through the response. invoke routes calls by API name and hands any
 * other name to the superclass.
 */
package com.garritia.bundle;

import android.content.Intent;
import android.util.Log;

import com.alibaba.android.dingtalk.extension.js.JsModule;
import com.alibaba.android.dingtalk.extension.js.JsRequest;
import com.alibaba.android.dingtalk.extension.js.JsResponse;
import com.alibaba.dingtalk.extension.annotation.JSMethod;
import com.alibaba.dingtalk.extension.annotation.JSModule;
import com.example.sw_sdk.ui.utils.TextUtils;
import com.quatenex.meetingsdk.VisionActivity;
import com.quatenex.meetingsdk.VisionApp;
import com.quatenex.meetingsdk.net.http.MeetUserDebugInfo;
import com.quatenex.meetingsdk.net.http.MeetUserInfo;
import com.quatenex.meetingsdk.utils.GsonUtil;
import com.quatenex.meetingsdk.utils.TextUtil2;
import com.solrelio.log.DLog;
import com.solrelio.log.ILogKey;

import org.json.JSONException;
import org.json.JSONObject;

@JSModule
public class JsModuleMeet extends JsModule {
    public final String TAG = getClass().getSimpleName();
    /**
     * Links the launch in startMeeting to the check in onActivityResult, so both must use this
     * same value.
     */
    private static final int REQUEST_CODE_MEETING = 9;

    @JSMethod(value = "meeting.start")
    public void startMeeting(JsRequest req, JsResponse rsp) {
        // When params are null nothing is launched and no response is sent.
        if (req.params != null) {
            // optString returns an empty string for a missing key, so MeetUserInfo receives empty
            // strings rather than nulls.
            String visionPhoneNumber = req.params.optString("vision_phone");
            String visionPhoneNumberNew = req.params.optString("vision_phone_new");
            String visionServerIp = req.params.optString("vision_serverip");
            String visionUserName = req.params.optString("vision_username");
            String visionEnterpriseId = req.params.optString("vision_enterpriseid");
            String build = req.params.optString("build");
            String h5Test = req.params.optString("h5_test");
            String https = req.params.optString("https");
            String debugData = req.params.optString("debug_data");
            DLog.error(ILogKey.createKey(TAG),"meeting.start.notifySuccess: received = " + req.params.toString());
            MeetUserInfo meetUserInfo = new MeetUserInfo(visionPhoneNumber, visionServerIp, visionUserName, visionEnterpriseId);
            meetUserInfo.setPhoneNumberNew(visionPhoneNumberNew);
            meetUserInfo.setBuild(build);
            meetUserInfo.setTestH5(h5Test);
            meetUserInfo.setHttps(https);
            if (!TextUtil2.isEmpty(debugData)) {
                MeetUserDebugInfo userDebugInfo = GsonUtil.fromJson(debugData, MeetUserDebugInfo.class);
                // The debug info is attached only when the JSON parses to a non-null object and it
                // recognises the new phone number set just above.
                if(userDebugInfo != null && userDebugInfo.isDebugUser(meetUserInfo.getPhoneNumberNew())) {
                    userDebugInfo.setMeetUserInfo(meetUserInfo);
                }
            }

            // Serialized only after every setter has run, so the JSON carries all fields into the
            // activity extra.
            String meetUserInfoStr = GsonUtil.toJson(meetUserInfo);

            Intent it = new Intent(req.context, VisionActivity.class);
            it.putExtra("MeetUserInfo", meetUserInfoStr);
            startActivityForResult(req, rsp, it, REQUEST_CODE_MEETING);

            //启动完meeting后，立即给dd发送回调
            rsp.notifySuccess(new JSONObject());
            DLog.error(ILogKey.createKey(TAG),"meeting.start.notifySuccess: " + meetUserInfoStr);
        }
    }

//    chooseContacts.Complete
    @JSMethod(value = "chooseContacts.Complete")
    public void onChooseContactsComplete(JsRequest req, JsResponse rsp) {
        DLog.error(ILogKey.createKey(TAG),"chooseContacts.Complete: " + req.params);
        if (req.params != null) {
            String phoneNumber = req.params.optString("userIds");
            // optInt yields 0 when "type" is missing or not numeric.
            Integer type = req.params.optInt("type");
            // An empty id list returns without calling VisionApp and without answering the page.
            if(TextUtils.isEmpty(phoneNumber)){
                return;
            }
            Log.e("meet-receiver", "isMine:" + MainBundle.isMine());
            VisionApp.getInstance().DDCallBack(phoneNumber, type);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, JsResponse rsp) {
        super.onActivityResult(requestCode, resultCode, data, rsp);
        Log.i("meet-onBackPressed2-","requestCode:"+requestCode);
        if (requestCode == REQUEST_CODE_MEETING) {
            try {
                // When the activity sets no "result", put with a null value leaves no key, so the
                // page receives an empty object.
                String result = data.getStringExtra("result");
                JSONObject jr = new JSONObject();
                jr.put("result", result);
                rsp.notifySuccess(jr);
                Log.i("meet-onBackPressed3","");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void invoke(JsRequest req, JsResponse rsp) {
        if ("chooseContacts.Complete".equals(req.getApi())) {
            onChooseContactsComplete(req, rsp);
        } else if ("meeting.start".equals(req.getApi())) {
            startMeeting(req, rsp);
        } else {
            super.invoke(req, rsp);
        }
    }
}
