/*
 * Applies a device-manager restriction. It stores the wanted enable state in shared preferences.
 * When the current device-admin state differs from that wish, it broadcasts a request to change
 * it; when the state already matches, it runs a follow-up action through OperatorOrderExecutor.
 * DevAdmin completion callbacks are ignored.
 */
package app.device;

import android.content.Context;
import android.content.Intent;

import com.zenraria.emmsdk.api.DevAdmin;
import com.zenraria.emmsdk.api.EmmSDK;
import com.zenraria.emmsdk.base.model.MdmRestrictionModel;
import com.zenraria.emmsdk.base.util.SharedPreferenceUtil;
import com.zenraria.emmsdk.base.net.response.info.NextActionInfo;
import com.zenraria.emmsdk.consts.NsLog;

/**
 * 处理设备管理器激活/取消激活指令，需要变更时通过广播通知
 */
public class DeviceAdminActivationListener implements DevAdmin.DevActivateListener {

    private static final String TAG = "jd";
    private final Context context;

    public DeviceAdminActivationListener(final Context context) {
        this.context = context;
    }

    @Override
    public void onFinish(final boolean isActivate) {
        //Nothing to do

    }

    /**
     * The target state travels under extra_device_manager_enable; this method only sends the
     * broadcast and does not wait for any result.
     */
    private void sendActivateBroadcast(final boolean isActivate) {
        NsLog.d(TAG, "收到指令，发送广播通知钉钉");
        final Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.zenraria.dingguard.action.ACTIVATE.DEVICE_MANAGER");
        broadcastIntent.putExtra("extra_device_manager_enable", isActivate);
        context.sendBroadcast(broadcastIntent);
    }

    public void handleDeviceManagerRestriction(final MdmRestrictionModel restriction) {
        // Stored before any branch, so the preference holds the requested state even when no
        // change is needed.
        SharedPreferenceUtil.getInstance().putBoolean("key_current_device_manager_enable", Boolean.valueOf(restriction.enableManager));
        if (restriction.enableManager) {
            NsLog.d(TAG, "收到指令，准备激活设备管理器");
            // When the admin is not yet active, activation is requested by broadcast and the
            // method stops; action 3009 runs only when the admin is already active.
            if (!EmmSDK.getDevAdmin().isActivate()) {
                sendActivateBroadcast(restriction.enableManager);
                return;
            }
            final NextActionInfo actionInfo = new NextActionInfo(3009);
            OperatorOrderExecutor.execute(context, actionInfo);
        } else {
            NsLog.d(TAG, "收到指令，准备取消激活设备管理器");
            // When the admin is still active, the deactivation is broadcast and the device is also
            // removed through DeviceAdminHelper; action 3209 runs only when the admin is already
            // inactive.
            if (EmmSDK.getDevAdmin().isActivate()) {
                sendActivateBroadcast(restriction.enableManager);
                DeviceAdminHelper.getInstance(context).removeDeviceByVendor();
                return;
            }
            final NextActionInfo actionInfo = new NextActionInfo(3209);
            OperatorOrderExecutor.execute(context, actionInfo);
        }

    }
}
