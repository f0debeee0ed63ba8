package app.device;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.os.UserManager;

import com.zenraria.emmsdk.consts.NsLog;

/**
 * Policies for the agent as profile owner of a work profile: user restrictions inside the
 * profile, wiping the profile, and whether the agent works in the profile (1) or not (0).
 */
public final class DeviceOwnerManager2 {
    private static final String TAG = "DeviceOwnerManager2";
    private static final String PREFS = "device_owner";
    private static final String KEY_WORK_IN_PROFILE = "work_in_profile";
    private static DeviceOwnerManager2 instance;

    private final Context context;

    private DeviceOwnerManager2(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DeviceOwnerManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceOwnerManager2(context);
        }
        return instance;
    }

    private DevicePolicyManager dpm() {
        return (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    }

    private boolean allow(String restriction, boolean allowed) {
        if (!dpm().isProfileOwnerApp(context.getPackageName())) {
            return false;
        }
        try {
            if (allowed) {
                dpm().clearUserRestriction(AdminReceiver.getComponentName(context), restriction);
            } else {
                dpm().addUserRestriction(AdminReceiver.getComponentName(context), restriction);
            }
            return true;
        } catch (SecurityException e) {
            NsLog.e(TAG, restriction + ": " + e);
            return false;
        }
    }

    public boolean setSmsAllowed(boolean allowed) {
        return allow(UserManager.DISALLOW_SMS, allowed);
    }

    public boolean setHotspotAllowed(boolean allowed) {
        return allow(UserManager.DISALLOW_CONFIG_TETHERING, allowed);
    }

    public boolean setFactoryResetAllowed(boolean allowed) {
        return allow(UserManager.DISALLOW_FACTORY_RESET, allowed);
    }

    public boolean setSafeModeAllowed(boolean allowed) {
        return allow(UserManager.DISALLOW_SAFE_BOOT, allowed);
    }

    /** A profile owner cannot hold back system updates; only the wish is logged. */
    public boolean setSystemUpdateAllowed(boolean allowed) {
        NsLog.d(TAG, "system update allowed " + allowed + " (needs the device owner)");
        return false;
    }

    public boolean setUsbFileTransferAllowed(boolean allowed) {
        return allow(UserManager.DISALLOW_USB_FILE_TRANSFER, allowed);
    }

    /** Removes the work profile with its data. */
    public void wipeData(int flags) {
        if (dpm().isProfileOwnerApp(context.getPackageName())) {
            dpm().wipeData(flags);
        }
    }

    /** 1 when the agent works in the profile, 0 when not, -1 when not known yet. */
    public int getWorkInProfile() {
        if (!dpm().isProfileOwnerApp(context.getPackageName())) {
            return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_WORK_IN_PROFILE, -1);
        }
        applyWorkInProfile();
        return 1;
    }

    /** Records that the agent runs in its work profile. */
    public void applyWorkInProfile() {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putInt(KEY_WORK_IN_PROFILE, dpm().isProfileOwnerApp(context.getPackageName()) ? 1 : 0).apply();
    }

    /** Nothing stays bound once the switch screen closes. */
    public void unbindOwnerService() {
        NsLog.d(TAG, "unbindOwnerService");
    }
}
