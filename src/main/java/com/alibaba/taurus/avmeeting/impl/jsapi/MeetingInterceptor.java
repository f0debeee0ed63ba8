/*
 * Intercepts "pushWindow" JS API calls whose url parameter points at the join-meeting path and
 * turns them into a reserve-meeting request instead of opening a window. Calls with any other
 * action or path return false, so other handlers can deal with them. Matched calls are answered
 * through callBack, either with an error or, once the meeting service succeeds, by handing the
 * result to the meeting module and reporting success.
 */
package com.alibaba.taurus.avmeeting.impl.jsapi;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.avmeeting.api.AVMeetingService;
import com.alibaba.taurus.avmeeting.api.CreateMeetingResp;
import com.alibaba.taurus.avmeeting.api.CreateMeetingSetting;
import com.alibaba.taurus.avmeeting.api.MeetingModuleInterface;
import com.alibaba.taurus.avmeeting.api.UserConfig;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiInterceptor;

public class MeetingInterceptor implements JsApiInterceptor {

    private static final String PUSH_WINDOW_ACTION = "pushWindow";
    private static final String JOIN_MEETING_PATH = "/action/avmeeting/join";
    private static final String LOG_TAG = "MeetingInterceptor";

    @Override
    public boolean intercept(String actionName, JsApiContext context, JsApiCallBack callBack) {
        // Action names are compared case-insensitively, so "PushWindow" also matches; any other
        // action is left to other handlers by returning false.
        if (!PUSH_WINDOW_ACTION.equalsIgnoreCase(actionName)) {
            return false;
        }
        JSONObject params = context.getParams();
        try {
            // Uri.parse throws on a null string, so a missing url parameter, like a null params
            // object, ends up in the catch below, which reports an error and still returns true.
            Uri url = Uri.parse(params.getString("url"));
            if (!JOIN_MEETING_PATH.equalsIgnoreCase(url.getPath())) {
                return false;
            }
            String meetingCode = url.getQueryParameter("meetingCode");
            // Once the path matches, the call counts as handled. If meetingCode is empty or the
            // service is disabled, callBack receives an error with code "-1".
            if (TextUtils.isEmpty(meetingCode)) {
                GDLogUtil.error("H5", LOG_TAG, "handleActionUrl empty meetingCode:" + url);
                callBack.onError("-1", "empty meetingCode");
            } else if (AVMeetingService.isEnabled()) {
                AVMeetingService meetingService = BundlePlatform.getService(AVMeetingService.class);
                CreateMeetingSetting setting = new CreateMeetingSetting();
                setting.meetingCode = meetingCode;
                // Only meetingCode is set on the setting; the result arrives asynchronously, and
                // intercept has already returned true before either callback runs.
                meetingService.createReserveMeeting(setting, new BaseServiceCallBack<CreateMeetingResp>() {

                    @Override
                    public void onError(BaseErrorMessage meetingResponse) {
                        handleError(meetingResponse);
                    }

                    @Override
                    public void onSuccess(CreateMeetingResp createMeetingResp) {
                        handleCreated(createMeetingResp);
                    }

                    public void handleError(BaseErrorMessage meetingResponse) {
                        // The service's message is shown as a toast on the page's activity, and
                        // the same code and message are then passed back to the JS caller.
                        ToastUtil.show(context.getActivity(), meetingResponse.getErrorMsg());
                        callBack.onError(meetingResponse.errorCode, meetingResponse.errorMsg);
                    }

                    public void handleCreated(CreateMeetingResp meetingResult) {
                        UserConfig config = new UserConfig();
                        // The user config carries the logged-in account's access token in its
                        // userId field; the meeting module receives it together with the activity
                        // and the response.
                        config.userId = LoginManager.getInstance().getAccessToken();
                        MeetingModuleInterface.getImpl().handleCreateMeetingResult(context.getActivity(), config, meetingResult);
                        callBack.onSuccess(null);
                    }
                });

            } else {
                GDLogUtil.error("H5", LOG_TAG, "handleActionUrl meeting service disabled:" + url);
                callBack.onError("-1", "meeting service disabled");
            }
        } catch (Exception e) {
            // An exception thrown while reading params, parsing the URL or starting the request is
            // reported as "-1" with the exception message, and the call still counts as handled.
            callBack.onError("-1", e.getMessage());
            GDLogUtil.error("H5", LOG_TAG, "handleActionUrl error:" + e.getMessage());
        }
        return true;
    }
}
