/*
 * Starts screen sharing on the owning activity when the dialog is confirmed. If auto-rotate is
 * off, the device is a ZST device and the screen is not portrait, it first turns the screen to
 * portrait. It does this either through the rotate control or directly, then waits 800 ms on the
 * activity's handler before starting capture.
 */
package com.example.sw_sdk.ui.ac;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.example.sw_sdk.dailog.ScreenCaptureDialog;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.ui.utils.OrientationUtil;

/**
 * 确定 分享屏幕
 */
class ScreenCaptureConfirmListener implements ScreenCaptureDialog.OnConfirmClickListener {

    final PhoneMeetActivity activity;

    ScreenCaptureConfirmListener(PhoneMeetActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onConfirm() {
        //是否开启屏幕旋转
        boolean isAutoRotate = OrientationUtil.isScreenAutoRotate(activity);
        //没有开启屏幕旋转 并且是 ZST 设备 并且当前不是竖屏
        if (!isAutoRotate && SWSdk.getInstance().deviceIsZST() && activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            if (activity.binding.ivRotateIcon.isActivated()) {
                // 旋转按钮已激活，模拟点击旋转按钮
                activity.binding.llRotateScreen.callOnClick();

            } else {
                // 否则直接设置为竖屏
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            // 延迟确保界面切换完成再采集共享屏幕
            activity.mHandler.postDelayed(() -> activity.setScreenCaptureTrue(), 800);
        } else {
            // Auto-rotate is on, the device is not ZST or the screen is already portrait, so
            // capture starts at once.
            activity.setScreenCaptureTrue();
        }
    }
}
