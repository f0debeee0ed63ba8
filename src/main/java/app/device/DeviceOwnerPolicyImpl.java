package app.device;

import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.os.Build;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.UserManager;

import com.zenraria.emmsdk.api.DeviceOwnerManager;
import com.zenraria.emmsdk.base.model.PresetDeviceOwnerConfigModel;
import com.zenraria.emmsdk.base.util.GsonUtil;
import com.zenraria.emmsdk.consts.NsLog;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Policies that need the agent to be device owner (or profile owner): user restrictions, app
 * blocking, silent install and removal, and the preset owner configuration. Every setter first
 * checks that the agent owns the device and returns false when it does not or the platform
 * refuses.
 */
public final class DeviceOwnerPolicyImpl implements DeviceOwnerManager {
    private static final String TAG = "DeviceOwnerPolicyImpl";
    private static final String PREFS = "device_owner";
    private static final String KEY_PRESET = "preset_config";
    static final String ACTION_INSTALL_RESULT = "com.zenraria.emmsdk.action.OWNER_INSTALL_RESULT";

    private static final DeviceOwnerPolicyImpl INSTANCE = new DeviceOwnerPolicyImpl();

    private DeviceOwnerPolicyImpl() {
    }

    public static DeviceOwnerPolicyImpl getInstance() {
        return INSTANCE;
    }

    private static DevicePolicyManager dpm(Context context) {
        return (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    }

    private static ComponentName admin(Context context) {
        return AdminReceiver.getComponentName(context);
    }

    // ---- ownership ----

    public boolean isDeviceOwnerApp(Context context) {
        DevicePolicyManager dpm = dpm(context);
        return dpm != null && dpm.isDeviceOwnerApp(context.getPackageName());
    }

    public boolean isProfileOwnerApp(Context context) {
        DevicePolicyManager dpm = dpm(context);
        return dpm != null && dpm.isProfileOwnerApp(context.getPackageName());
    }

    @Override
    public boolean isDeviceOrProfileOwnerApp(Context context) {
        return isDeviceOwnerApp(context) || isProfileOwnerApp(context);
    }

    /** Gives up device ownership (the admin stays until the user removes it). */
    public boolean removeDeviceOwner(Context context) {
        if (!isDeviceOwnerApp(context)) {
            return false;
        }
        try {
            dpm(context).clearDeviceOwnerApp(context.getPackageName());
            return true;
        } catch (SecurityException e) {
            NsLog.e(TAG, "removeDeviceOwner: " + e);
            return false;
        }
    }

    /** A profile owner wipes its work profile; a device owner is left alone. */
    public boolean wipeDataIfProfileOwner(Context context) {
        if (!isProfileOwnerApp(context) || isDeviceOwnerApp(context)) {
            return false;
        }
        dpm(context).wipeData(0);
        return true;
    }

    /** A device owner wipes the device (flags as DevicePolicyManager.wipeData). */
    public boolean wipeData(Context context, int flags) {
        if (!isDeviceOwnerApp(context)) {
            return false;
        }
        dpm(context).wipeData(flags);
        return true;
    }

    /** Lifts every restriction this class sets, when the agent is unenrolled. */
    public void onReset(Context context) {
        if (!isDeviceOrProfileOwnerApp(context)) {
            return;
        }
        String[] restrictions = {UserManager.DISALLOW_SMS, UserManager.DISALLOW_OUTGOING_CALLS,
                UserManager.DISALLOW_CONFIG_TETHERING, UserManager.DISALLOW_DATA_ROAMING,
                UserManager.DISALLOW_INSTALL_APPS, UserManager.DISALLOW_UNINSTALL_APPS,
                UserManager.DISALLOW_FACTORY_RESET, UserManager.DISALLOW_DEBUGGING_FEATURES,
                UserManager.DISALLOW_INSTALL_UNKNOWN_SOURCES, UserManager.DISALLOW_SET_WALLPAPER,
                UserManager.DISALLOW_SET_USER_ICON, UserManager.DISALLOW_USB_FILE_TRANSFER,
                UserManager.DISALLOW_SAFE_BOOT, UserManager.DISALLOW_MOUNT_PHYSICAL_MEDIA,
                UserManager.DISALLOW_CONFIG_BLUETOOTH, UserManager.DISALLOW_CONFIG_DATE_TIME,
                UserManager.DISALLOW_OUTGOING_BEAM, UserManager.DISALLOW_SHARE_LOCATION,
                UserManager.DISALLOW_RECORD_AUDIO, UserManager.DISALLOW_UNMUTE_MICROPHONE,
                UserManager.DISALLOW_USER_SWITCH};
        for (String restriction : restrictions) {
            setRestriction(context, restriction, false);
        }
        setScreenCaptureDisabled(context, false);
        setStatusBarDisabled(context, false);
        setSystemUpdateDisabled(context, false);
    }

    /** Makes the launcher activity of the package the persistent home app (device owner only). */
    @Override
    public boolean setUEMAsDefaultLauncher(Context context, String packageName) {
        if (!isDeviceOwnerApp(context)) {
            return false;
        }
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(packageName);
        android.content.pm.ResolveInfo info = context.getPackageManager().resolveActivity(home, 0);
        if (info == null || info.activityInfo == null) {
            return false;
        }
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        dpm(context).addPersistentPreferredActivity(admin(context), filter,
                new ComponentName(packageName, info.activityInfo.name));
        return true;
    }

    /**
     * Opens this app in the work profile (toProfile) or in the primary user. A device owner
     * switches to the primary user; from the profile the other side is opened through
     * CrossProfileApps.
     */
    @Override
    public void switchToUser(Context context, boolean toProfile) {
        android.content.pm.CrossProfileApps apps = context.getSystemService(android.content.pm.CrossProfileApps.class);
        boolean inProfile = isProfileOwnerApp(context) && dpm(context).isManagedProfile(admin(context));
        if (apps != null && toProfile != inProfile && !apps.getTargetUserProfiles().isEmpty()) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch != null && launch.getComponent() != null) {
                apps.startMainActivity(launch.getComponent(), apps.getTargetUserProfiles().get(0));
                return;
            }
        }
        if (!toProfile && isDeviceOwnerApp(context)) {
            dpm(context).switchUser(admin(context), null);
        }
    }

    // ---- user restrictions ----

    private boolean setRestriction(Context context, String restriction, boolean disallow) {
        if (!isDeviceOrProfileOwnerApp(context)) {
            return false;
        }
        try {
            if (disallow) {
                dpm(context).addUserRestriction(admin(context), restriction);
            } else {
                dpm(context).clearUserRestriction(admin(context), restriction);
            }
            return true;
        } catch (SecurityException e) {
            NsLog.e(TAG, restriction + ": " + e);
            return false;
        }
    }

    public boolean setSmsDisabled(Context context, boolean disabled) {
        return setRestriction(context, UserManager.DISALLOW_SMS, disabled);
    }

    public boolean setCallDisabled(Context context, boolean disabled) {
        return setRestriction(context, UserManager.DISALLOW_OUTGOING_CALLS, disabled);
    }

    public boolean setHotspotDisabled(Context context, boolean disabled) {
        return setRestriction(context, UserManager.DISALLOW_CONFIG_TETHERING, disabled);
    }

    public boolean setDataRoamingDisabled(Context context, boolean disabled) {
        return setRestriction(context, UserManager.DISALLOW_DATA_ROAMING, disabled);
    }

    public boolean setInstallDisabled(Context context, boolean disabled) {
        return setRestriction(context, UserManager.DISALLOW_INSTALL_APPS, disabled);
    }

    /** Whether installs from unknown sources are restricted. */
    public boolean setInstallRestriction(Context context, boolean restricted) {
        return setUnknownSourcesDisabled(context, restricted);
    }

    public boolean setUninstallDisabled(Context context, boolean disabled) {
        return setRestriction(context, UserManager.DISALLOW_UNINSTALL_APPS, disabled);
    }

    public boolean setFactoryResetDisabled(Context context, boolean disabled) {
        return setRestriction(context, UserManager.DISALLOW_FACTORY_RESET, disabled);
    }

    public boolean setDebuggingDisabled(Context context, boolean disabled) {
        return setRestriction(context, UserManager.DISALLOW_DEBUGGING_FEATURES, disabled);
    }

    public boolean setUnknownSourcesDisabled(Context context, boolean disabled) {
        return setRestriction(context, UserManager.DISALLOW_INSTALL_UNKNOWN_SOURCES, disabled);
    }

    public boolean setWallpaperChangeDisabled(Context context, boolean disabled) {
        return setRestriction(context, UserManager.DISALLOW_SET_WALLPAPER, disabled);
    }

    public boolean setAvatarChangeDisabled(Context context, boolean disabled) {
        return setRestriction(context, UserManager.DISALLOW_SET_USER_ICON, disabled);
    }

    public boolean setUsbFileTransferDisabled(Context context, boolean disabled) {
        return setRestriction(context, UserManager.DISALLOW_USB_FILE_TRANSFER, disabled);
    }

    public boolean setSafeModeDisabled(Context context, boolean disabled) {
        return setRestriction(context, UserManager.DISALLOW_SAFE_BOOT, disabled);
    }

    public boolean setSdCardDisabled(Context context, boolean disabled) {
        return setRestriction(context, UserManager.DISALLOW_MOUNT_PHYSICAL_MEDIA, disabled);
    }

    public boolean setBluetoothDisabled(Context context, boolean disabled) {
        return setRestriction(context, UserManager.DISALLOW_CONFIG_BLUETOOTH, disabled);
    }

    public boolean setTimeChangeDisabled(Context context, boolean disabled) {
        return setRestriction(context, UserManager.DISALLOW_CONFIG_DATE_TIME, disabled);
    }

    public boolean setNfcDisabled(Context context, boolean disabled) {
        return setRestriction(context, UserManager.DISALLOW_OUTGOING_BEAM, disabled);
    }

    /** Location sharing off; a device owner also switches location off. */
    public boolean setGpsDisabled(Context context, boolean disabled) {
        boolean ok = setRestriction(context, UserManager.DISALLOW_SHARE_LOCATION, disabled);
        if (ok && disabled && isDeviceOwnerApp(context)) {
            try {
                dpm(context).setLocationEnabled(admin(context), false);
            } catch (Exception e) {
                NsLog.e(TAG, "setLocationEnabled: " + e);
            }
        }
        return ok;
    }

    public boolean disallowSwitchUser(Context context, boolean disallow) {
        return setRestriction(context, UserManager.DISALLOW_USER_SWITCH, disallow);
    }

    public boolean disallowRecordAudio(Context context, boolean disallow) {
        return setRestriction(context, UserManager.DISALLOW_RECORD_AUDIO, disallow);
    }

    public boolean setMicrophoneMuted(Context context, boolean muted) {
        boolean ok = setRestriction(context, UserManager.DISALLOW_UNMUTE_MICROPHONE, muted);
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio != null) {
            audio.setMicrophoneMute(muted);
        }
        return ok;
    }

    public boolean setScreenCaptureDisabled(Context context, boolean disabled) {
        if (!isDeviceOrProfileOwnerApp(context)) {
            return false;
        }
        dpm(context).setScreenCaptureDisabled(admin(context), disabled);
        return true;
    }

    public boolean setStatusBarDisabled(Context context, boolean disabled) {
        if (!isDeviceOwnerApp(context)) {
            return false;
        }
        return dpm(context).setStatusBarDisabled(admin(context), disabled);
    }

    /** System updates are postponed while disabled. */
    public boolean setSystemUpdateDisabled(Context context, boolean disabled) {
        if (!isDeviceOwnerApp(context)) {
            return false;
        }
        dpm(context).setSystemUpdatePolicy(admin(context),
                disabled ? android.app.admin.SystemUpdatePolicy.createPostponeInstallPolicy() : null);
        return true;
    }

    // ---- apps ----

    /** Hides an app so that it cannot be used (or shows it again). */
    public boolean disAllowUseApp(Context context, String packageName, boolean disallow) {
        if (!isDeviceOrProfileOwnerApp(context)) {
            return false;
        }
        return dpm(context).setApplicationHidden(admin(context), packageName, disallow);
    }

    /** Drops the token that lets this app reset the screen-lock password (Android O and later). */
    public boolean clearResetPasswordToken(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !isDeviceOrProfileOwnerApp(context)) {
            return false;
        }
        return dpm(context).clearResetPasswordToken(admin(context));
    }

    public boolean setUninstallBlocked(Context context, boolean blocked, String packageName) {
        if (!isDeviceOrProfileOwnerApp(context)) {
            return false;
        }
        dpm(context).setUninstallBlocked(admin(context), packageName, blocked);
        return true;
    }

    public boolean hasPackage(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Installs an APK without asking the user (device owner only). Returns once the session is
     * committed; the result comes later as ACTION_INSTALL_RESULT.
     */
    public boolean installAppSilent(Context context, InputStream apk, String packageName) {
        if (!isDeviceOwnerApp(context)) {
            return false;
        }
        PackageInstaller installer = context.getPackageManager().getPackageInstaller();
        PackageInstaller.SessionParams params =
                new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        params.setAppPackageName(packageName);
        int sessionId = -1;
        try {
            sessionId = installer.createSession(params);
            try (PackageInstaller.Session session = installer.openSession(sessionId)) {
                try (OutputStream out = session.openWrite(packageName, 0, -1)) {
                    byte[] buffer = new byte[65536];
                    int n;
                    while ((n = apk.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    session.fsync(out);
                }
                session.commit(statusReceiver(context, sessionId));
            }
            return true;
        } catch (Exception e) {
            NsLog.e(TAG, "installAppSilent " + packageName + ": " + e);
            if (sessionId != -1) {
                try {
                    installer.abandonSession(sessionId);
                } catch (Exception ignored) {
                    // session already gone
                }
            }
            return false;
        } finally {
            try {
                apk.close();
            } catch (Exception ignored) {
                // already closed
            }
        }
    }

    /** Removes an app without asking the user (device owner only). */
    public boolean uninstallApp(Context context, String packageName) {
        if (!isDeviceOwnerApp(context) || !hasPackage(context, packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInstaller().uninstall(packageName,
                    statusReceiver(context, packageName.hashCode()));
            return true;
        } catch (Exception e) {
            NsLog.e(TAG, "uninstallApp " + packageName + ": " + e);
            return false;
        }
    }

    private static android.content.IntentSender statusReceiver(Context context, int requestCode) {
        Intent intent = new Intent(ACTION_INSTALL_RESULT).setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE).getIntentSender();
    }

    // ---- preset configuration ----

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The configuration preset at provisioning, or null when the device has none. */
    public PresetDeviceOwnerConfigModel getPresetConfig(Context context) {
        String json = prefs(context).getString(KEY_PRESET, null);
        return json == null ? null : GsonUtil.jsonToBean(json, PresetDeviceOwnerConfigModel.class);
    }

    /** Keeps the preset so that it holds again after the agent resets its own data. */
    public void applyPresetConfig(Context context, PresetDeviceOwnerConfigModel config) {
        if (config == null) {
            return;
        }
        prefs(context).edit().putString(KEY_PRESET, GsonUtil.toJson(config)).apply();
    }
}
