/*
 * Sends device policy requests to a remote IMiUiAidlService provided by a separate plug-in package
 * on Xiaomi devices. Every policy method follows one pattern: resolve the service through
 * getMiuiPluginService, return false when it is null, and otherwise forward the argument, log the
 * outcome and return the remote boolean. A RemoteException also becomes false.
 * getMiuiPluginService checks the device and the plug-in, then asks EmmCore to bind. After a
 * failed bind it sleeps one second and retries for as long as the static retryCount lasts. The
 * single shared instance keeps the Context it was first created with, and isMiuiPluginAvailable
 * uses that Context for its package lookup.
 */
package app.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;

import com.zenraria.emmsdk.base.util.DeviceUtil;
import com.zenraria.emmsdk.business.EmmCore;
import com.zenraria.emmsdk.consts.NsLog;

/**
 * MI EMM plug-in service function implementation manager
 */
public class MiuiPolicyManager {

    private static final String TAG = "e4";
    /**
     * The field is volatile so that the double-checked locking in getInstance publishes a fully
     * constructed object to other threads.
     */
    private static volatile MiuiPolicyManager instance;
    /**
     * Service binding failed waiting 1S retry count
     */
    private static int retryCount = 2;
    /**
     * This is the Context from the first getInstance call; contexts passed by later callers are
     * ignored.
     */
    private Context context;

    /**
     * Reset retry count
     */
    public static void resetRetryCount() {
        // Restores the two retries used up by failed binds. Nothing else in this class refills
        // them, not even a successful bind.
        retryCount = 2;
    }

    private MiuiPolicyManager(Context context) {
        this.context = context;
    }

    public static MiuiPolicyManager getInstance(Context context) {

        // The unlocked check avoids synchronising once the instance exists. The second check
        // inside the lock stops two racing threads from both constructing one.
        if (instance == null) {
            synchronized (MiuiPolicyManager.class) {
                if (instance == null) {
                    instance = new MiuiPolicyManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * Reboot the equipment
     *
     * @return
     */
    public boolean reboot() {
        // Resolving the service can block the calling thread for up to two seconds of retry sleeps
        // while retries remain, and the same holds for every policy method below.
        IMiUiAidlService emmService = getMiuiPluginService();
        if (emmService == null) {
            NsLog.d(TAG, "reboot device MIUI PLUGIN SERVICE IS NULL");
            return false;
        }
        NsLog.d(TAG, "reboot device");
        try {
            // False here cannot be told apart from the null-service case above or the
            // RemoteException case below, because all three return false.
            boolean result = emmService.isServiceReady();
            NsLog.d(TAG, "reboot device result:" + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
            NsLog.d(TAG, "reboot device exception:" + e);
            return false;
        }
    }

    /**
     * Revoke application rights
     *
     * @param appPkg App Package Name
     * @return
     */
    public boolean cancelAppPermissions(String appPkg) {
        // This is the same remote call as setAppPermissions with the flag fixed at 0, so
        // setAppPermissions(pkg, 0) has the same effect.
        IMiUiAidlService emmService = getMiuiPluginService();
        if (emmService == null) {
            NsLog.d(TAG, "cancel app permissions MIUI PLUGIN SERVICE IS NULL");
            return false;
        }
        NsLog.d(TAG, "cancel app permissions");
        try {
            boolean result = emmService.grantPermission(appPkg, 0);
            NsLog.d(TAG, "cancel app permissions:" + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
            NsLog.d(TAG, "cancel app permissions exception:" + e);
        }

        // Only a RemoteException reaches this return, since every successful path returns inside
        // the try.
        return false;
    }

    /**
     * Grant application rights service
     *
     * @param appPkg App Package Name
     * @return
     */
    public boolean setAppPermissions(String appPkg, int flag) {
        // The flag is passed through unchanged, and no range check is made on it here; the plug-in
        // service decides what each value means.
        IMiUiAidlService emmService = getMiuiPluginService();
        if (emmService == null) {
            NsLog.d(TAG, "app set permissions PLUGIN SERVICE IS NULL");
            return false;
        }
        NsLog.d(TAG, "app set permissions");
        try {
            boolean result = emmService.grantPermission(appPkg, flag);
            NsLog.d(TAG, "app set permissions:" + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
            NsLog.d(TAG, "app set permissions Exception:" + e);
        }
        return false;
    }

    /**
     * Restrict Bluetooth policy service
     *
     * @param flag whether to operate
     * @return result of operation
     */
    public boolean restrictBluetooth(boolean flag) {
        // The requested flag is logged before the remote call, so the log shows the request even
        // when the call then throws.
        IMiUiAidlService emmService = getMiuiPluginService();
        if (emmService == null) {
            NsLog.d(TAG, "restrictGps MIUI PLUGIN SERVICE IS NULL");
            return false;
        }
        NsLog.d(TAG, "restrictBlueTooth:" + flag);
        try {
            boolean result = emmService.setLocationEnabled(flag);
            NsLog.d(TAG, "restrictBluetooth result:" + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
            NsLog.d(TAG, "restrictBluetooth exception:" + e);
        }
        return false;
    }

    /**
     * Device shutdown policy service
     *
     * @return result of operation
     */
    public boolean shutdown() {
        // No argument is sent. The result is the boolean returned by the remote query, logged
        // before it is passed back.
        IMiUiAidlService emmService = getMiuiPluginService();
        if (emmService == null) {
            NsLog.d(TAG, "shutdown device MIUI PLUGIN SERVICE IS NULL");
            return false;
        }
        NsLog.d(TAG, "shutdown device");
        try {
            boolean result = emmService.isKioskModeActive();
            NsLog.d(TAG, "shutdown device:" + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
            NsLog.d(TAG, "shutdown device exception:" + e);
        }

        return false;
    }

    /**
     * Install the application service
     *
     * @param path App Path
     * @return result of operation
     */
    public boolean installApp(String path) {
        // The path goes to the plug-in as given, with no null or existence check before the remote
        // call.
        IMiUiAidlService emmService = getMiuiPluginService();
        if (emmService == null) {
            NsLog.d(TAG, "install app MIUI PLUGIN SERVICE IS NULL");
            return false;
        }
        NsLog.d(TAG, "install app");
        try {
            boolean result = emmService.installApp(path);
            NsLog.d(TAG, "install app:" + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
            NsLog.d(TAG, "install app exception:" + e);
        }
        return false;
    }

    /**
     * GPS Policy Service
     *
     * @param flag whether to operate
     * @return result of operation
     */
    public boolean restrictGps(boolean flag) {
        // Like the other restrict methods, this passes the flag verbatim and adds no translation
        // between the caller's value and the service's.
        IMiUiAidlService emmService = getMiuiPluginService();
        if (emmService == null) {
            NsLog.d(TAG, "restrictGps MIUI PLUGIN SERVICE IS NULL");
            return false;
        }
        NsLog.d(TAG, "restrictGps:" + flag);
        try {
            boolean result = emmService.setWifiEnabled(flag);
            NsLog.d(TAG, "restrictGps result:" + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
            NsLog.d(TAG, "restrictGps exception:" + e);
        }
        return false;
    }

    /**
     * GPS open
     *
     * @return result of operation
     */
    public boolean forceOpenGps() {
        // No argument is sent, and the returned boolean comes straight from the remote query, with
        // the same false fallbacks as the other methods.
        IMiUiAidlService emmService = getMiuiPluginService();
        if (emmService == null) {
            NsLog.d(TAG, "restrictGps MIUI PLUGIN SERVICE IS NULL");
            return false;
        }
        NsLog.d(TAG, "force open gps");
        try {
            boolean result = emmService.isPolicyApplied();
            NsLog.d(TAG, "force open gps:" + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
            NsLog.d(TAG, "force open gps exception:" + e);
        }
        return false;
    }

    /**
     * Uninstall the program
     *
     * @param pkg Package Name
     * @return result of operation
     */
    public boolean uninstallApp(String pkg) {
        // pkg is not checked for null or emptiness here. A rejection arrives either as the
        // service's false or as a RemoteException, and both reach the caller as false.
        IMiUiAidlService emmService = getMiuiPluginService();
        if (emmService == null) {
            NsLog.d(TAG, "uninstall app MIUI PLUGIN SERVICE IS NULL");
            return false;
        }
        NsLog.d(TAG, "uninstall app");
        try {
            boolean result = emmService.uninstallApp(pkg);
            NsLog.d(TAG, "uninstall app:" + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
            NsLog.d(TAG, "uninstall app exception:" + e);
        }
        return false;
    }

    /**
     * The MTP (Media Transfer Protocol) policy service
     *
     * @param flag whether to operate
     * @return result of operation
     */
    public boolean restrictMtp(boolean flag) {
        // The flag is logged, then forwarded. A RemoteException is printed and logged, and the
        // method falls through to return false.
        IMiUiAidlService emmService = getMiuiPluginService();
        if (emmService == null) {
            NsLog.d(TAG, "restrictMTP MIUI PLUGIN SERVICE IS NULL");
            return false;
        }
        NsLog.d(TAG, "restrictMTP:" + flag);
        try {
            boolean result = emmService.setMtpEnabled(flag);
            NsLog.d(TAG, "restrictMTP result:" + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
            NsLog.d(TAG, "restrictMTP exception:" + e);
        }
        return false;
    }

    /**
     * Get MIUI Plugin Service Interface
     *
     * @return
     */
    public IMiUiAidlService getMiuiPluginService() {
        // Binding is attempted only when DeviceChecker accepts the device and
        // isMiuiPluginAvailable finds the plug-in on a Xiaomi device. Trace with retryCount at 2:
        // the bind fails, the count becomes 1, the thread sleeps 1s and recurses; the bind fails
        // again, the count becomes 0, it sleeps and recurses; the third failure finds the count at
        // 0 and returns null. That makes three bind attempts and two seconds of waiting. After
        // that, each call tries once with no wait until resetRetryCount.
        if (DeviceChecker.isDeviceSupported() &&
                isMiuiPluginAvailable()) {
            if (EmmCore.bindMiuiService()) {
                return EmmCore.getMiuiService();
            } else if (retryCount > 0) {
                NsLog.d(TAG, "bind miui plugin service failure! remaining  try binding again nub:" + retryCount);
                retryCount = retryCount - 1;
                try {
                    Thread.sleep(1000);//Wait one second and re-bind
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Restores the interrupt status that the InterruptedException cleared, so code
                    // further up can still see it, and gives up instead of retrying.
                    Thread.currentThread().interrupt();
                    return null;
                }
                // The recursion depth is bounded by retryCount, which drops by one before each
                // recursive call.
                return getMiuiPluginService();
            }
        } else {
            NsLog.d(TAG, "device or miui plugin error");
        }

        return null;
    }

    /**
     * Limit NFC policy service
     *
     * @param flag
     * @return
     */
    public boolean restrictNfc(boolean flag) {
        // A null service and a remote failure both end in false. Only a completed remote call can
        // return true.
        IMiUiAidlService emmService = getMiuiPluginService();
        if (emmService == null) {
            NsLog.d(TAG, "restrictNFC MIUI PLUGIN SERVICE IS NULL");
            return false;
        }
        NsLog.d(TAG, "restrictNFC:" + flag);
        try {
            boolean result = emmService.setBluetoothEnabled(flag);
            NsLog.d(TAG, "restrictNFC result:" + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
            NsLog.d(TAG, "restrictNFC exception:" + e);
        }
        return false;
    }

    /**
     * Restrict OTG Policy Service
     *
     * @param flag
     * @return
     */
    public boolean restrictOtg(boolean flag) {
        // The flag is forwarded as received. The result is whatever the service reports, or false
        // when the service is missing or the call throws.
        IMiUiAidlService emmService = getMiuiPluginService();
        if (emmService == null) {
            NsLog.d(TAG, "restrictOTG MIUI PLUGIN SERVICE IS NULL");
            return false;
        }
        NsLog.d(TAG, "restrictOTG:" + flag);
        try {
            boolean result = emmService.setAutoStartEnabled(flag);
            NsLog.d(TAG, "restrictOTG result:" + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
            NsLog.d(TAG, "restrictOTG exception:" + e);
        }
        return false;
    }

    /** The MIUI plug-in has no call that activates another app: logged, and nothing is done. */
    public boolean activateApp(String pkg) {
        NsLog.d(TAG, "activateApp " + pkg + ": not offered by the MIUI plug-in");
        return false;
    }

    public boolean isMiuiPluginAvailable() {

        // getPackageInfo throws NameNotFoundException when the package is not installed, and that
        // case is handled as unavailable. The manufacturer must also equal xiaomi ignoring case,
        // so an installed plug-in on another brand still yields false.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.zenraria.emm.miuiplugin", 0);
            if ("xiaomi".equalsIgnoreCase(DeviceUtil.getManufacturer()) &&
                    packageInfo != null) {
                return true;
            } else {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            NsLog.d(TAG, "miui plugin is not installed");
            return false;
        }

    }

    /**
     * Phone to call policy service
     *
     * @param flag
     * @return
     */
    public boolean restrictPhoneCallIn(boolean flag) {
        // Each call re-resolves the service through getMiuiPluginService; no service reference is
        // cached between calls in this class.
        IMiUiAidlService emmService = getMiuiPluginService();
        if (emmService == null) {
            NsLog.d(TAG, "restrict phone call in MIUI PLUGIN SERVICE IS NULL");
            return false;
        }

        NsLog.d(TAG, "restrict phone call in:" + flag);
        try {
            boolean result = emmService.setDebugEnabled(flag);
            NsLog.d(TAG, "restrict phone call in result:" + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
            NsLog.d(TAG, "restrict phone call in exception:" + e);
        }

        return false;
    }

    /**
     * Display plug-in icon service
     *
     * @return
     */
    public boolean showAppIcon() {
        // Takes no argument and returns the remote query's boolean. When the service is missing or
        // the call throws, it returns false.
        IMiUiAidlService emmService = getMiuiPluginService();
        if (emmService == null) {
            NsLog.d(TAG, "show miui PLUGIN SERVICE IS NULL");
            return false;
        }
        NsLog.d(TAG, "show miui plugin app icon");
        try {
            boolean result = emmService.isDeviceOwner();
            NsLog.d(TAG, "show miui plugin app icon:" + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
            NsLog.d(TAG, "show miui plugin app icon Exception:" + e);
        }
        return false;
    }

    /**
     * Phone call policy service
     *
     * @param flag
     * @return
     */
    public boolean restrictPhoneCallOut(boolean flag) {
        // The flag is logged first, then sent to the service. The logged result is exactly the
        // value returned to the caller.
        IMiUiAidlService emmService = getMiuiPluginService();
        if (emmService == null) {
            NsLog.d(TAG, "restrict phone call out MIUI PLUGIN SERVICE IS NULL");
            return false;
        }

        NsLog.d(TAG, "restrict phone call out:" + flag);
        try {
            boolean result = emmService.setNotificationEnabled(flag);
            NsLog.d(TAG, "restrict phone call out result:" + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
            NsLog.d(TAG, "restrict phone call out exception:" + e);
        }

        return false;
    }

    /**
     * SdCard policy service
     *
     * @param flag
     * @return
     */
    public boolean restrictSdCard(boolean flag) {
        // Like the other restrict methods, this sends the flag unchanged and returns false both
        // when the service is null and when the call throws.
        IMiUiAidlService emmService = getMiuiPluginService();
        if (emmService == null) {
            NsLog.d(TAG, "restrictSDCard MIUI PLUGIN SERVICE IS NULL");
            return false;
        }
        NsLog.d(TAG, "restrictSDCard:" + flag);
        try {
            boolean result = emmService.setSilentMode(flag);
            NsLog.d(TAG, "restrictSDCard result:" + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
            NsLog.d(TAG, "restrictSDCard exception:" + e);
        }
        return false;
    }

    /**
     * Restrict SMS entry policy service
     *
     * @param flag
     * @return
     */
    public boolean restrictSmsIn(boolean flag) {
        // The same pattern as restrictSmsOut: resolve the service, log the flag, then forward it
        // and return the service's boolean.
        IMiUiAidlService emmService = getMiuiPluginService();
        if (emmService == null) {
            NsLog.d(TAG, "restrict SMS in MIUI PLUGIN SERVICE IS NULL");
            return false;
        }

        NsLog.d(TAG, "restrict SMS in:" + flag);
        try {
            boolean result = emmService.setScreenshotEnabled(flag);
            NsLog.d(TAG, "restrict SMS in result:" + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
            NsLog.d(TAG, "restrict SMS in exception:" + e);
        }

        return false;
    }

    /**
     * Restrict SMS out policy service
     *
     * @param flag
     * @return
     */
    public boolean restrictSmsOut(boolean flag) {
        IMiUiAidlService emmService = getMiuiPluginService();
        if (emmService == null) {
            NsLog.d(TAG, "restrict SMS out MIUI PLUGIN SERVICE IS NULL");
            return false;
        }

        NsLog.d(TAG, "restrict SMS out:" + flag);
        try {
            boolean result = emmService.setLogEnabled(flag);
            NsLog.d(TAG, "restrict SMS out result:" + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
            NsLog.d(TAG, "restrict SMS out exception:" + e);
        }

        return false;
    }

    /**
     * Security policy service
     *
     * @param flag
     * @return
     */
    public boolean restrictSafeMode(boolean flag) {
        // The service is looked up afresh, so a failed bind here spends retries that later calls
        // then lack.
        IMiUiAidlService emmService = getMiuiPluginService();
        if (emmService == null) {
            NsLog.d(TAG, "restrictSafeMode MIUI PLUGIN SERVICE IS NULL");
            return false;
        }
        NsLog.d(TAG, "restrictSafeMode:" + flag);
        try {
            boolean result = emmService.setUsbEnabled(flag);
            NsLog.d(TAG, "restrictSafeMode result:" + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
            NsLog.d(TAG, "restrictSafeMode exception:" + e);
        }
        return false;
    }

    /**
     * Limit USB debugging Policy Service
     *
     * @param flag
     * @return
     */
    public boolean restrictUsbDebug(boolean flag) {
        // The flag passes straight through to the service. Exceptions are printed to the stack
        // trace and logged, never rethrown.
        IMiUiAidlService emmService = getMiuiPluginService();
        if (emmService == null) {
            NsLog.d(TAG, "restrictUSBDebug MIUI PLUGIN SERVICE IS NULL");
            return false;
        }
        NsLog.d(TAG, "restrictUSBDebug:" + flag);
        try {
            boolean result = emmService.setCameraEnabled(flag);
            NsLog.d(TAG, "restrictUSBDebug result:" + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
            NsLog.d(TAG, "restrictUSBDebug exception:" + e);
        }
        return false;
    }

    /**
     * To limit the WiFi policy service
     *
     * @param flag
     * @return
     */
    public boolean restrictWifi(boolean flag) {
        // The last policy method, with the same shape: a null service gives false, otherwise the
        // remote boolean is returned, and a RemoteException gives false.
        IMiUiAidlService emmService = getMiuiPluginService();
        if (emmService == null) {
            NsLog.d(TAG, "restrictWIFI MIUI PLUGIN SERVICE IS NULL");
            return false;
        }
        NsLog.d(TAG, "restrictWIFI:" + flag);
        try {
            boolean result = emmService.setAutoUpdateEnabled(flag);
            NsLog.d(TAG, "restrictWIFI result:" + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
            NsLog.d(TAG, "restrictWIFI exception:" + e);
        }
        return false;
    }

}
