/*
 * Serves the "createVideoMeeting" and "joinVideoMeeting" JS API actions. process dispatches by
 * name. Each handler checks that an activity and params exist, asks for the microphone permission,
 * and reads the parameters and calls the meeting service asynchronously only after that permission
 * is granted. A valid service response is passed with the activity and a user config to the
 * meeting module, followed by onSuccess(null). Failures go back either as onError with code "9"
 * and the service's message, or as onSuccessString with a status string: "2" for bad parameters,
 * "3" for a missing activity, service or result, and "12" for a denied permission.
 */
package com.alibaba.taurus.avmeeting.impl.jsapi;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.avmeeting.api.AVMeetingService;
import com.alibaba.taurus.avmeeting.api.CreateMeetingResp;
import com.alibaba.taurus.avmeeting.api.CreateMeetingSetting;
import com.alibaba.taurus.avmeeting.api.MeetingModuleInterface;
import com.alibaba.taurus.avmeeting.api.UserConfig;
import com.alibaba.taurus.avmeeting.impl.R;
import com.alibaba.taurus.utils.permission.PermissionUtil;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;

import java.util.Arrays;
import java.util.List;

public class MeetingServiceImpl implements JsApiService {
    private static final String LOG_TAG = "MeetingServiceImpl";
    /**
     * Both names are advertised by getApiNameList and matched case-insensitively in process.
     */
    private final String createApiName = "createVideoMeeting";
    private final String joinApiName = "joinVideoMeeting";

    @Override
    public List<String> getApiNameList() {
        return Arrays.asList(createApiName, joinApiName);
    }

    @Override
    public boolean process(String actionName, JsApiContext context, JsApiCallBack callBack) {
        // Unknown names return false so the caller can try other services; both known names return
        // true even though the outcome is reported later.
        if (createApiName.equalsIgnoreCase(actionName)) {
            return createMeeting(context, callBack);
        } else if (joinApiName.equalsIgnoreCase(actionName)) {
            return joinMeeting(context, callBack);
        }
        return false;
    }

    private boolean createMeeting(JsApiContext context, JsApiCallBack callBack) {
        Activity activity = context.getActivity();
        if (activity == null) {
            // Status strings go through onSuccessString rather than onError. The activity is
            // checked before params, so a call that has neither gets "3".
            callBack.onSuccessString("3");
            return true;
        }
        JSONObject params = context.getParams();
        if (params == null) {
            callBack.onSuccessString("2");
            return true;
        }
        GDLogUtil.info("MeetingServiceImpl---params", LOG_TAG, params.toString());
        // The permission request runs asynchronously; createMeeting returns true at once, and the
        // reply to callBack comes from the granted or the denied branch.
        PermissionUtil.request(context.getActivity(), new String[]{Manifest.permission.RECORD_AUDIO})
                .onGranted(() -> doCreateMeeting(params, callBack, activity)).onDenied(() -> onCreatePermissionDenied(callBack)).start();
        return true;
    }

    private void doCreateMeeting(JSONObject params, JsApiCallBack callBack, Activity activity) {
        // calleeStaffIds must be a JSON array; a string or a missing value is answered with "2"
        // before the array is read.
        Object userIdParam = params.get("calleeStaffIds");
        if (!(userIdParam instanceof JSONArray)) {
            callBack.onSuccessString("2");
            return;
        }
        JSONArray array = params.getJSONArray("calleeStaffIds");
        // Builds a comma-separated member list with no separator after the last entry, so
        // ["a","b","c"] yields "a,b,c". An empty array skips the request and reports "2".
        if (array != null && array.size() > 0) {
            int size = array.size();
            StringBuilder calleeStaffIds = new StringBuilder();
            for (int i = 0; i < size; i++) {
                if (i < size - 1) {
                    calleeStaffIds.append(array.getString(i));
                    calleeStaffIds.append(",");
                } else {
                    calleeStaffIds.append(array.getString(i));
                }
            }
            String userIds = calleeStaffIds.toString();
            GDLogUtil.info("MeetingServiceImpl----userIds", LOG_TAG, userIds);
            CreateMeetingSetting setting = new CreateMeetingSetting();
            setting.meetingName = params.getString("title");
            // An empty or missing title falls back to the localized default meeting title from
            // resources.
            if (TextUtils.isEmpty(setting.meetingName)) {
                setting.meetingName = activity.getString(R.string.web_meeting_title);
            }
            setting.members = userIds;
            // The service is fetched only when isEnabled reports true; a disabled service yields
            // "3" and no request is made.
            if (AVMeetingService.isEnabled()) {
                AVMeetingService service = BundlePlatform.getService(AVMeetingService.class);
                service.createMeeting(setting, new BaseServiceCallBack<CreateMeetingResp>() {

                    @Override
                    public void onError(BaseErrorMessage meetingResponse) {
                        handleError(meetingResponse);
                    }

                    @Override
                    public void onSuccess(CreateMeetingResp createMeetingResp) {
                        handleCreated(createMeetingResp);
                    }

                    public void handleError(BaseErrorMessage meetingResponse) {
                        // A null error object is reported as status "3"; a non-null one reaches
                        // the page as onError with code "9" and the service's errorMsg.
                        if (meetingResponse == null) {
                            GDLogUtil.verbose("MeetingServiceImpl----onError", LOG_TAG, "error is null");
                            callBack.onSuccessString("3");
                        } else {
                            GDLogUtil.verbose("MeetingServiceImpl----onError", LOG_TAG, "error message is----" + meetingResponse.errorMsg);
                            callBack.onError("9", meetingResponse.errorMsg);
                        }
                    }

                    public void handleCreated(CreateMeetingResp result) {
                        GDLogUtil.info("MeetingServiceImpl----onSuccess", LOG_TAG, "result is----" + result);
                        // checkValid decides whether the response can be passed on; a null or
                        // invalid response is reported as "3", and the meeting module is not
                        // called.
                        if (result == null || !result.checkValid()) {
                            callBack.onSuccessString("3");
                        } else {
                            UserConfig config = new UserConfig();
                            config.userId = LoginManager.getInstance().getAccessToken();
                            MeetingModuleInterface.getImpl().handleCreateMeetingResult(activity, config, result);
                            callBack.onSuccess(null);
                        }
                    }
                });
            } else {
                callBack.onSuccessString("3");
            }
        } else {
            GDLogUtil.error("MeetingServiceImpl----onError", LOG_TAG, "userIds is empty");
            callBack.onSuccessString("2");
        }
    }

    /**
     * A denied RECORD_AUDIO permission is reported as status "12" through onSuccessString, the
     * same code the join path uses.
     */
    private static void onCreatePermissionDenied(JsApiCallBack callBack) {
        GDLogUtil.error("MeetingServiceImpl----onDenied", LOG_TAG, "onDenied");
        callBack.onSuccessString("12");
    }

    /**
     * Uses the same activity and params checks and the same microphone permission gate as
     * createMeeting before doJoinMeeting runs.
     */
    private boolean joinMeeting(JsApiContext context, JsApiCallBack callBack) {
        Activity activity = context.getActivity();
        if (activity == null) {
            callBack.onSuccessString("3");
            return true;
        }
        JSONObject params = context.getParams();
        if (params == null) {
            callBack.onSuccessString("2");
            return true;
        }
        GDLogUtil.info("MeetingServiceImpl-joinAVMeetingMethod--params", LOG_TAG, params.toString());
        PermissionUtil.request(context.getActivity(), new String[]{Manifest.permission.RECORD_AUDIO})
                .onGranted(() -> doJoinMeeting(params, callBack, activity)).onDenied(() -> onJoinPermissionDenied(callBack)).start();
        return true;
    }


    private void doJoinMeeting(JSONObject params, JsApiCallBack callBack, Activity activity) {
        // meetingCode is read directly from params here, unlike the interceptor, which takes it
        // from the URL query.
        String meetingCode = params.getString("meetingCode");
        if (TextUtils.isEmpty(meetingCode)) {
            GDLogUtil.error("MeetingServiceImpl-joinAVMeetingMethod---onError", LOG_TAG, "userIds is empty");
            callBack.onSuccessString("2");
            return;
        }

        // Unlike the create path, availability is judged by whether the service lookup returns
        // null, not by isEnabled.
        AVMeetingService meetingService = BundlePlatform.getService(AVMeetingService.class);
        if (meetingService == null) {
            callBack.onSuccessString("3");
            return;
        }

        CreateMeetingSetting meetingSetting = new CreateMeetingSetting();
        meetingSetting.meetingCode = meetingCode;
        // The join request sets bizScene to "jsApi", which the create request and the interceptor
        // leave unset.
        meetingSetting.bizScene = "jsApi";
        meetingService.createReserveMeeting(meetingSetting, new BaseServiceCallBack<CreateMeetingResp>() {

            @Override
            public void onError(BaseErrorMessage meetingResponse) {
                handleError(meetingResponse);
            }

            @Override
            public void onSuccess(CreateMeetingResp createMeetingResp) {
                handleJoined(createMeetingResp);
            }

            public void handleError(BaseErrorMessage meetingResponse) {
                if (meetingResponse == null) {
                    GDLogUtil.error("MeetingServiceImpl-joinAVMeetingMethod---onError",
                            LOG_TAG, "error is null");
                    callBack.onSuccessString("3");
                } else {
                    GDLogUtil.error("MeetingServiceImpl-joinAVMeetingMethod---onError",
                            LOG_TAG, "error message is----" + meetingResponse.errorMsg);
                    callBack.onError("9",
                            meetingResponse.errorMsg);
                }
            }

            public void handleJoined(CreateMeetingResp result) {
                GDLogUtil.error("MeetingServiceImpl-joinAVMeetingMethod---onSuccess",
                        LOG_TAG, "result is----" + result);
                // If the activity is no longer alive when the response arrives, the method returns
                // without answering callBack, so the JS caller gets no reply.
                if (!AndTools.isActivityAlive(activity)) {
                    return;
                }
                if (result == null || !result.checkValid()) {
                    callBack.onSuccessString("3");
                } else {
                    UserConfig config = new UserConfig();
                    config.userId = LoginManager.getInstance().getAccessToken();
                    MeetingModuleInterface.getImpl().handleCreateMeetingResult(activity,
                            config, result);
                    callBack.onSuccess(null);
                }
            }
        });
    }

    private static void onJoinPermissionDenied(JsApiCallBack callBack) {
        GDLogUtil.error("MeetingServiceImpl-joinAVMeetingMethod---onDenied",
                LOG_TAG, "onDenied");
        callBack.onSuccessString("12");
    }
}
