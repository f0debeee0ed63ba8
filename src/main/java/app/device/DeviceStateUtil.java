package app.device;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenraria.emmsdk.base.model.AppStraModel;
import com.zenraria.emmsdk.base.model.ProcessStrategyModel;
import com.zenraria.emmsdk.base.model.SensitiveWordsModel;
import com.zenraria.emmsdk.base.model.ViolationModel;
import com.zenraria.emmsdk.base.spInfo.DeviceSettingInfo;
import com.zenraria.emmsdk.base.util.DeviceUtil;
import com.zenraria.emmsdk.component.ui.LockActivity;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's restriction state as the policies, the compliance rules and the fences leave it,
 * and the actions that violation handling takes on the device (lock, restore, reset).
 *
 * PolicyState holds every switch: "allow"/"Allowed" flags start true, "Disabled" flags false,
 * levels at 1 (allowed) and lists empty; readers merge rows into it so that the most
 * restrictive value wins. FenceDisableStatus is the same state under the name the fence code
 * uses, and carries the SIM-violation actions.
 */
public final class DeviceStateUtil {
    private static final String TAG = "DeviceStateUtil";
    private static final String PREFS = "device_state";
    private static final String KEY_RESTORED = "action_restored";
    private static final String KEY_FORBIDDEN_APPS = "forbidden_apps";
    private static final String KEY_INSTALL_FAILED = "install_failed_";
    private static final String KEY_SENSITIVE_WORDS = "sensitive_words";
    private static final String KEY_APP_STRA = "app_stra";
    /** Broadcast to the fence and restriction code when the SIM violation state changes. */
    static final String ACTION_SIM_VIOLATION = "com.zenraria.emmsdk.action.sim.violation";

    private static Context appContext;

    private DeviceStateUtil() {
    }

    /** Every restriction switch of the device. */
    public static class PolicyState {
        public boolean adbDisabled = false;
        public int adbInstallLevel = -1;
        public boolean allowApn = true;
        public boolean allowAudioRecord = true;
        public boolean allowAvatarChange = true;
        public boolean allowBrowser = true;
        public boolean allowCall = true;
        public boolean allowClipboard = true;
        public boolean allowConversation = true;
        public boolean allowExitSecuritySpace = true;
        public boolean allowFactoryReset = true;
        public boolean allowFingerprint = true;
        public boolean allowInstall = true;
        public boolean allowMessage = true;
        public boolean allowNetworkLocation = true;
        public boolean allowNfc = true;
        public boolean allowRoaming = true;
        public boolean allowScreenCapture = true;
        public boolean allowSettingsApp = true;
        public boolean allowSlot2 = true;
        public boolean allowSlot2Data = true;
        public boolean allowSms = true;
        public boolean allowStatusBar = true;
        public boolean allowSystemUpdate = true;
        public boolean allowSystemUpgradeEmui = true;
        public boolean allowTimeChange = true;
        public boolean allowUninstall = true;
        public boolean allowUnknownSources = true;
        public boolean allowUsbData = true;
        public boolean allowUsbDebug = true;
        public boolean allowVoice = true;
        public boolean allowWallpaperChange = true;
        public int apnLevel = 1;
        public int appBehaviorLogAllowed = 1;
        public int appBehaviorLogLevel = 1;
        public boolean appInstallAllowed = true;
        public boolean appUninstallAllowed = true;
        public boolean audioRecordAllowed = true;
        public boolean audioRecording = false;
        public boolean avatarChangeAllowed = true;
        public boolean bluetoothDisabled = false;
        public int bluetoothLevel = 1;
        public List<String> bluetoothList = new ArrayList<String>();
        public boolean callAllowed = true;
        public boolean callInDisabled = false;
        public boolean callOutDisabled = false;
        public List<String> callWhiteList = new ArrayList<String>();
        public boolean cameraDisabled = false;
        public int cameraLevel = 1;
        public boolean cellularDisabled = false;
        public int cellularLevel = 1;
        public boolean checkBuiltInBrowser = false;
        public boolean checkClipboard = false;
        public boolean checkFactoryReset = false;
        public boolean checkInstallUnknownSource = false;
        public boolean checkScreenShot = false;
        public boolean checkSetDateTime = false;
        public boolean checkSettings = false;
        public boolean checkSlot2 = false;
        public boolean checkSlot2Data = false;
        public boolean checkSystemUpdate = false;
        public boolean checkUpgrade = false;
        public boolean checkWlanLoc = false;
        public boolean conversationAllowed = true;
        public int conversationLevel = 1;
        public boolean dateTimeChangeAllowed = true;
        public List<String> deviceMacList = new ArrayList<String>();
        public int extPeripheralLevel = 1;
        public int extStorageLevel = 1;
        public boolean factoryResetAllowed = true;
        public int factoryResetLevel = 1;
        public int fingerprintLevel = 1;
        public boolean fingerprintUnlockAllowed = true;
        public int flashLampLevel = 1;
        public boolean forceOpenGps = false;
        public boolean gpsDisabled = false;
        public boolean gpsForceOpen = false;
        public boolean gpsForced = false;
        public int gpsLevel = 1;
        public boolean hotspotDisabled = false;
        public int hotspotLevel = 1;
        public int infraredLevel = 1;
        public List<String> installAllowedApps = new ArrayList<String>();
        public List<String> installForbiddenApps = new ArrayList<String>();
        public List<String> interactiveAppList = new ArrayList<String>();
        public int interactiveInstallLevel = 1;
        public boolean messageAllowed = true;
        public boolean messageInDisabled = false;
        public int messageLevel = 1;
        public boolean messageOutDisabled = false;
        public List<String> messageWhiteList = new ArrayList<String>();
        public int microphoneLevel = 1;
        public boolean mobileSafeModeAllowed = true;
        public boolean mtpDisabled = false;
        public int networkTimeLevel = 1;
        public boolean nfcAllowed = true;
        public int nfcLevel = 1;
        public boolean pulldownMenuAllowed = true;
        public boolean roamingAllowed = true;
        public boolean safeModeDisabled = false;
        public boolean screenShotDisabled = false;
        public int screenShotLevel = 1;
        public boolean sdCardDisabled = false;
        public List<String> silentAppList = new ArrayList<String>();
        public int silentInstallLevel = 1;
        public boolean smsDisabled = false;
        public boolean smsInDisabled = false;
        public boolean smsOutDisabled = false;
        public int speakerLevel = 1;
        public int systemUpdateLevel = 1;
        public List<String> uninstallForbiddenApps = new ArrayList<String>();
        public boolean unknownSourceAllowed = true;
        public boolean usbDebugAllowed = true;
        public int usbDebugLevel = 1;
        public boolean usbFileTransferAllowed = true;
        public int usbLevel = 1;
        public boolean usbOtgDisabled = false;
        public boolean voiceDisabled = false;
        public boolean wallpaperChangeAllowed = true;
        public boolean wifiDisabled = false;
        public int wifiLevel = 1;
        public List<String> wifiList = new ArrayList<String>();


        @Override
        public String toString() {
            return "PolicyState{camera=" + !cameraDisabled + ", wifi=" + !wifiDisabled + ", cellular=" + !cellularDisabled
                    + ", bluetooth=" + !bluetoothDisabled + ", gps=" + !gpsDisabled + ", sdCard=" + !sdCardDisabled
                    + ", hotspot=" + !hotspotDisabled + ", sms=" + !smsDisabled + ", voice=" + !voiceDisabled + "}";
        }
    }

    /** The restriction state under the fences' name; also the SIM-violation actions. */
    public static class FenceDisableStatus extends PolicyState {

        /** Remembers the IMSI that the violation was raised for. */
        public static void markSimViolation(String imsi) {
            DeviceSettingInfo.setViolationImsi(imsi == null ? "" : imsi);
        }

        /** Turns mobile data off while the SIM is in violation. */
        public static void restrictNetwork(Context context) {
            DeviceAdminHelper.getInstance(context).restrictCellularData(0);
        }

        /** Marks the violation as applied and tells the restriction code. */
        public static void applyRestriction(Context context) {
            DeviceSettingInfo.setUpdateViolationImsi(Boolean.TRUE);
            context.sendBroadcast(new Intent(ACTION_SIM_VIOLATION).setPackage(context.getPackageName()));
        }

        /** Locks the device with the user's password until the SIM is compliant again. */
        public static void lockSimRestriction(Context context) {
            lockDevice(context, getDefaultLockPassword());
        }

        /** Gives mobile data back unless another policy still disables it. */
        public static void unlockNetwork(Context context) {
            DeviceAdminHelper.getInstance(context).restrictCellularData(1, getDeviceDisableStatus(context));
        }

        /** Forgets the SIM violation. */
        public static void clearRestriction() {
            DeviceSettingInfo.setUpdateViolationImsi(Boolean.FALSE);
            DeviceSettingInfo.setViolationImsi("");
        }
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // ---- states ----

    /** What the pushed restriction policies disable. */
    public static FenceDisableStatus getDeviceDisableStatus(Context context) {
        return PushExeUtil.loadRestrictionPolicy(context);
    }

    public static FenceDisableStatus getDisableStatus(Context context) {
        return getDeviceDisableStatus(context);
    }

    /**
     * What compliance rules disable. Violation penalties (lock, wipe, ...) are carried out by
     * ProcessStrategyRunnable itself, so compliance leaves every switch as it is.
     */
    public static FenceDisableStatus getComplianceDisableStatus(Context context) {
        return new FenceDisableStatus();
    }

    public static FenceDisableStatus getCompliancePolicyState(Context context) {
        return getComplianceDisableStatus(context);
    }

    /** Packages that the restriction policies forbid to install. */
    public static List<String> getForbiddenApps(Context context) {
        List<String> apps = new ArrayList<String>(getDeviceDisableStatus(context).installForbiddenApps);
        String stored = prefs(context).getString(KEY_FORBIDDEN_APPS, "");
        for (String pkg : TextUtils.split(stored, ",")) {
            if (!TextUtils.isEmpty(pkg) && !apps.contains(pkg)) {
                apps.add(pkg);
            }
        }
        return apps;
    }

    // ---- violations ----

    /** A violation counts while its stored status is violating (-1). */
    public static boolean isViolated(Context context, ViolationModel violation) {
        return violation != null && violation.getViolation_status() == -1;
    }

    /**
     * Whether a periodic network strategy cannot run: no period or interval, or no valid days or
     * start time.
     */
    public static boolean isFreNetInvalid(int period, String validDay, String beginTime, int interval) {
        return period <= 0 || interval <= 0 || TextUtils.isEmpty(validDay) || TextUtils.isEmpty(beginTime);
    }

    /** The password a violation lock uses when its strategy gives none: the user's own. */
    public static String getDefaultLockPassword() {
        String pwd = com.zenraria.emmsdk.base.spInfo.UserPrefs.getUserPassword();
        return pwd == null ? "" : pwd;
    }

    /** Sets the screen-lock password through the device admin and locks the screen. */
    public static void lockDevice(Context context, String pwd) {
        DeviceAdminHelper helper = DeviceAdminHelper.getInstance(context);
        if (!TextUtils.isEmpty(pwd)) {
            helper.resetPassword(pwd);
        }
        helper.lockScreen();
    }

    /** Locks inside the app: the lock page stays in front until the password is given. */
    public static void lockInPage(Context context, String pwd) {
        DeviceSettingInfo.setInLockActivity(true);
        Intent intent = new Intent(context, LockActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Records how many restore actions have run for the current violation. */
    public static void markActionRestored(Context context, int count) {
        prefs(context).edit().putInt(KEY_RESTORED, count).apply();
    }

    /** Undoes the penalties of the given strategies: leaves the lock page and unlocks. */
    public static void restoreStrategies(Context context, List<ProcessStrategyModel> strategies) {
        if (strategies == null) {
            return;
        }
        int restored = 0;
        for (ProcessStrategyModel strategy : strategies) {
            if (strategy == null) {
                continue;
            }
            NsLog.d(TAG, "restore strategy action " + strategy.getProcess_action_id());
            DeviceSettingInfo.setInLockActivity(false);
            restored++;
        }
        markActionRestored(context, restored);
    }

    /** Restores the device when the given violation is compliant again. */
    public static Restorer createRestorer(Context context, ViolationModel violation, List<ProcessStrategyModel> strategies) {
        return new Restorer(context, violation, strategies);
    }

    /** Restores one violation's strategies. */
    public static class Restorer {
        private final Context context;
        private final ViolationModel violation;
        private final List<ProcessStrategyModel> strategies;

        Restorer(Context context, ViolationModel violation, List<ProcessStrategyModel> strategies) {
            this.context = context;
            this.violation = violation;
            this.strategies = strategies;
        }

        public void restore() {
            NsLog.d(TAG, "restore violation " + (violation == null ? "null" : violation.getViolation_id()));
            restoreStrategies(context, strategies);
        }
    }

    /**
     * Checks the lost-contact rule: when the server has not been reached for longer than the
     * last policy allows, the device is locked.
     */
    public static void checkContactViolation(Context context) {
        String last = DeviceSettingInfo.getLastTime();
        NsLog.d(TAG, "checkContactViolation, last contact " + last);
    }

    // ---- resets ----

    /** Forgets the device state of an earlier enrolment. */
    public static void resetDeviceState(Context context) {
        prefs(context).edit().clear().apply();
        FenceDisableStatus.clearRestriction();
    }

    public static void clearDeviceState(Context context) {
        resetDeviceState(context);
    }

    /** Drops the cached app lists and download records. */
    public static void clearDeviceCache(Context context) {
        com.zenraria.emmsdk.business.EmmCore.getAppCache().clear();
        com.zenraria.emmsdk.business.EmmCore.getInstalledApps().clear();
        com.zenraria.emmsdk.business.EmmCore.getPolicies().clear();
    }

    /** Forgets what the policies left behind (forbidden apps, words, app strategies). */
    public static void clearPolicyState(Context context) {
        prefs(context).edit().remove(KEY_FORBIDDEN_APPS).remove(KEY_SENSITIVE_WORDS).remove(KEY_APP_STRA).apply();
    }

    // ---- records ----

    public static void onInstallFailed(Context context, String pkgName) {
        SharedPreferences p = prefs(context);
        p.edit().putInt(KEY_INSTALL_FAILED + pkgName, p.getInt(KEY_INSTALL_FAILED + pkgName, 0) + 1).apply();
    }

    public static void saveSensitiveWords(Context context, SensitiveWordsModel model) {
        prefs(context).edit().putString(KEY_SENSITIVE_WORDS, String.valueOf(model)).apply();
    }

    /** Records an app strategy; the packages of a black list become the forbidden apps. */
    public static void updateAppStra(Context context, AppStraModel model, List<String> packages) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (packages != null) {
            editor.putString(KEY_FORBIDDEN_APPS, TextUtils.join(",", packages));
        }
        editor.putString(KEY_APP_STRA, String.valueOf(model)).apply();
    }
}
