package app.device;

import java.util.ArrayList;
import java.util.List;

/**
 * The sandbox's policy switches, read by the hooks (clipboard, camera, Bluetooth, network) and
 * set from the wrapping configuration and the sandbox manager. Share/cut mode: 0 forbidden,
 * 2 allowed (1 from the server also means forbidden). Network policy level 1 or 2 limits Wi-Fi
 * to the configured SSID (device tag) and access points (MAC white list).
 */
public final class CoralController {
    private static volatile boolean bluetoothEnabled = true;
    private static volatile boolean cameraEnabled = true;
    private static volatile boolean micEnabled = true;
    private static volatile boolean callPrintEnabled = true;
    private static volatile boolean usbEnabled = true;
    private static volatile boolean nfcEnabled = true;
    private static volatile boolean mobileDataEnabled = true;
    private static volatile boolean gpsEnabled = true;
    private static volatile boolean wifiEnabled = true;
    private static volatile boolean hotspotEnabled = true;
    private static volatile boolean browserEnabled = true;
    private static volatile boolean restrictNetwork;
    private static volatile int shareCutMode = 2;
    private static volatile int localClipboardPolicy;
    private static volatile int policyLevel;
    private static volatile String deviceTag = "";
    private static final List<String> packageWhitelist = new ArrayList<String>();

    private CoralController() {
    }

    public static void setBluetoothEnabled(boolean enabled) {
        bluetoothEnabled = enabled;
    }

    public static boolean isBluetoothEnabled() {
        return bluetoothEnabled;
    }

    public static void setCameraEnabled(boolean enabled) {
        cameraEnabled = enabled;
    }

    public static boolean isCameraEnabled() {
        return cameraEnabled;
    }

    public static void setMicEnabled(boolean enabled) {
        micEnabled = enabled;
    }

    public static void setCallPrintEnabled(boolean enabled) {
        callPrintEnabled = enabled;
    }

    public static boolean isCallPrintEnabled() {
        return callPrintEnabled;
    }

    public static void setShareCut(int mode) {
        shareCutMode = mode == 1 ? 0 : mode;
    }

    public static int getShareCutMode() {
        return shareCutMode;
    }

    /** The clipboard policy of the app itself; 0 leaves the share/cut mode in charge. */
    public static void setLocalClipboardPolicy(int policy) {
        localClipboardPolicy = policy;
    }

    public static boolean isClipboardEnabled() {
        return localClipboardPolicy == 0 && shareCutMode != 0;
    }

    public static void setRestrictNetwork(boolean restrict) {
        restrictNetwork = restrict;
    }

    public static boolean isNetworkRestricted() {
        return restrictNetwork;
    }

    public static boolean isUsbEnabled() {
        return usbEnabled;
    }

    public static boolean isNfcEnabled() {
        return nfcEnabled;
    }

    public static boolean isMobileDataEnabled() {
        return mobileDataEnabled;
    }

    public static boolean isGpsEnabled() {
        return gpsEnabled;
    }

    public static boolean isWifiEnabled() {
        return wifiEnabled;
    }

    public static boolean isHotspotEnabled() {
        return hotspotEnabled;
    }

    public static boolean isBrowserEnabled() {
        return browserEnabled;
    }

    public static int getPolicyLevel() {
        return policyLevel;
    }

    public static String getDeviceTag() {
        return deviceTag;
    }

    public static List<String> getPackageWhitelist() {
        synchronized (packageWhitelist) {
            return new ArrayList<String>(packageWhitelist);
        }
    }
}
