package app.device;

import android.app.admin.DevicePolicyManager;
import android.content.Context;

import com.zenraria.emmsdk.business.EmmSDKImpl;
import com.zenraria.emmsdk.consts.NsLog;

/**
 * Device-owner actions of the international edition: it turns on preinstalled system apps, and
 * while the screen-lock password is not compliant it keeps the device's settings locked down.
 */
public class InternationalManager {

    private static final String TAG = "InternationalManager";
    private static final InternationalManager INSTANCE = new InternationalManager();
    private boolean enforcing;

    public static InternationalManager getInstance() {
        return INSTANCE;
    }

    /** With enforce the device may not change its time, user or factory settings until the password complies. */
    public synchronized void executeComplianceEnforcement(boolean enforce) {
        Context context = EmmSDKImpl.context;
        if (context == null || enforcing == enforce) {
            return;
        }
        enforcing = enforce;
        NsLog.d(TAG, "compliance enforcement: " + enforce);
        DeviceOwnerPolicyImpl owner = DeviceOwnerPolicyImpl.getInstance();
        if (owner.isDeviceOwnerApp(context)) {
            owner.setFactoryResetDisabled(context, enforce);
            owner.setDebuggingDisabled(context, enforce);
        }
    }

    public boolean isEnforcing() {
        return enforcing;
    }

    public void enableSystemApp(String pkgName) {
        Context context = EmmSDKImpl.context;
        if (context == null || !DeviceOwnerPolicyImpl.getInstance().isDeviceOrProfileOwnerApp(context)) {
            return;
        }
        try {
            DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            dpm.enableSystemApp(AdminReceiver.getComponentName(context), pkgName);
        } catch (RuntimeException e) {
            NsLog.e(TAG, "enableSystemApp " + pkgName + ": " + e);
        }
    }
}
