/*
 * Handles the reply to a meeting sign-in request. On success it asks the server for the sign-in
 * details of the same attendance ID and shows the signed state with the server's attendance time.
 * If that re-fetch fails, the dialog still shows the signed state, with the local clock time. A
 * reply without a time is passed to onFail with code -1. A failed sign-in only goes to
 * activity.toast, and both listeners discard replies once the sign dialog is gone or hidden.
 */
package com.example.sw_sdk.ui.ac;

import android.text.format.DateFormat;

import com.example.sw_sdk.bean.SignDetailBean;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.init.SwRequestPserverCallback;
import com.example.sw_sdk.widget.view.SignStateView;

/**
 * 签到回调，成功后再获取签到详情
 */
class SignInCallback extends  SwRequestPserverCallback.OnReceiveJsonLifecycleListener {

    final PhoneMeetActivity activity;
    final SignDetailBean bean;
    SignInCallback(PhoneMeetActivity activity, SignDetailBean bean) {
              this.activity = activity;
              this.bean = bean;}

    @Override
    public boolean discard() {
        // 界面已关闭式不再处理回调
        return activity.signDialog == null || !activity.signDialog.isShowing();
    }


    @Override
    public void success(String response) {
        // Re-fetches using the activity's conference_id and the attendance ID from the bean given
        // to the constructor.
        SWSdk.getInstance().getSignIn(activity.conference_id, bean.getAttendanceId(), new SwRequestPserverCallback.OnReceiveJsonLifecycleListener() {
            @Override
            public boolean discard() {
                // 界面已关闭式不再处理回调
                return activity.signDialog == null || !activity.signDialog.isShowing();
            }

            @Override
            public void success(String response) {
                SignDetailBean signDetailBean = getObject(response, SignDetailBean.class);
                if (signDetailBean != null && signDetailBean.getAttendanceTime() != null) {
                    // 重新获取签到结果成功，显示已签到时间
                    activity
                            .signDialog
                            .setViewState(SignStateView
                            .STATE_SIGNED)
                            .setSignTime(signDetailBean.getAttendanceTime());
                } else {
                    // 未获取到签到时间，按失败处理
                    onFail(-1, "未获取到签到时间");
                }
            }

            @Override
            public void fail(int errorCode, String errorReason) {
                // 重新获取签到结果失败，使用本地时间
                activity.signDialog.setViewState(SignStateView.STATE_SIGNED).setSignTime(DateFormat.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()).toString());
            }
        });
    }

    @Override
    public void fail(int errorCode, String errorReason) {
        activity.toast("签到失败: " + errorReason);
    }
}
