/*
 * Gives each privacy-sensitive value its own nested holder with a fixed key, and routes get, set
 * and clear through the shared PrivacyCacheManager singleton. Java overload resolution on the
 * argument's static type picks the store. A String argument or a (String) cast default selects the
 * disk-backed overloads. An (Object) cast, or a non-String type such as File, selects the memory
 * overloads. Each holder's static synchronized methods lock on that nested class only, so calls on
 * different holders do not block each other.
 */
package com.alibaba.taurus.secaop.cache;

import androidx.core.util.Pair;

import java.io.File;

public class PrivacyCacheProxy {

    /**
     * Disk-backed: get passes a String null default and set passes a String, so both resolve to
     * the PERMANENT_DISK overloads and the value survives restarts.
     */
    public static class HardwareAddressCache {
        private final static String key = "NetworkInterface-getHardwareAddress";

        public synchronized static Pair<Boolean, ?> get() {
            return PrivacyCacheManager.getInstance().lookup(key, (String)null);
        }

        public synchronized static void set(String hardware) {
            PrivacyCacheManager.getInstance().store(key, hardware);
        }
    }

    /**
     * Disk-backed for the same overload reason as the hardware address holder.
     */
    public static class IpAddressCache {
        private final static String key = "NetworkInterface-getIpHostAddress";

        public synchronized static Pair<Boolean, ?> get() {
            return PrivacyCacheManager.getInstance().lookup(key, (String)null);
        }

        public synchronized static void set(String ip) {
            PrivacyCacheManager.getInstance().store(key, ip);
        }
    }

    /**
     * Memory-only; the (Object) casts keep get and set off the String disk overloads, so clear,
     * which removes only from memory, covers every value this holder stores.
     */
    public static class SimOperatorCache {
        private final static String key = "TelephonyManager-getSimOperator";

        //缓存属性，需要监听广播
        static {
            // Runs on first use of this class, so the SIM change receiver exists before any value
            // is cached; repeat calls do nothing inside registerReceiver.
            SimStateMonitor.getInstance().registerReceiver();
        }

        public synchronized static Pair<Boolean, ?> get() {
            return PrivacyCacheManager.getInstance().lookup(key, (Object)null);
        }

        public synchronized static void set(String simOperator) {
            PrivacyCacheManager.getInstance().store(key, (Object) simOperator);
        }

        public synchronized static void clear() {
            PrivacyCacheManager.getInstance().remove(key);
        }
    }

    /**
     * Same memory-only layout as SimOperatorCache; the receiver clears both holders together on a
     * SIM state change.
     */
    public static class SimOperatorNameCache {
        private final static String key = "TelephonyManager-getSimOperatorName";

        //缓存属性，需要监听广播
        static {
            // Registering from either holder is enough, since the receiver clears both; if this
            // class is first loaded from inside the receiver, the nested call finds the receiver
            // already set.
            SimStateMonitor.getInstance().registerReceiver();
        }

        public synchronized static Pair<Boolean, ?> get() {
            return PrivacyCacheManager.getInstance().lookup(key, (Object)null);
        }

        public synchronized static void set(String simOperatorName) {
            PrivacyCacheManager.getInstance().store(key, (Object) simOperatorName);
        }

        public synchronized static void clear() {
            PrivacyCacheManager.getInstance().remove(key);
        }
    }

    /**
     * File is not a String, so set resolves to the memory overload; get returns the raw Object,
     * which callers must cast back to File.
     */
    public static class ExternalStorageDirCache {
        private final static String key = "Environment-getExternalStorageDirectory";

        public synchronized static Pair<Boolean, Object> get() {
            return PrivacyCacheManager.getInstance().lookup(key, (Object)null);
        }

        public synchronized static void set(File dir) {
            PrivacyCacheManager.getInstance().store(key, dir);
        }

        public synchronized static void clear() {
            PrivacyCacheManager.getInstance().remove(key);
        }
    }

    /**
     * Memory-only; unlike the SIM holders it registers no receiver, so the value stays until clear
     * is called or the process ends.
     */
    public static class WifiInfoSSIDCache {
        private final static String key = "WifiInfo-getSSID";

        public synchronized static Pair<Boolean, ?> get() {
            return PrivacyCacheManager.getInstance().lookup(key, (Object)null);
        }

        public synchronized static void set(String ssid) {
            PrivacyCacheManager.getInstance().store(key, (Object) ssid);
        }

        public synchronized static void clear() {
            PrivacyCacheManager.getInstance().remove(key);
        }
    }

    /**
     * Memory-only, with the same lifetime rules as the SSID holder.
     */
    public static class WifiInfoBSSIDCache {
        private final static String key = "WifiInfo-getBSSID";

        public synchronized static Pair<Boolean, ?> get() {
            return PrivacyCacheManager.getInstance().lookup(key, (Object)null);
        }

        public synchronized static void set(String ssid) {
            PrivacyCacheManager.getInstance().store(key, (Object) ssid);
        }

        public synchronized static void clear() {
            PrivacyCacheManager.getInstance().remove(key);
        }
    }

    /**
     * Memory-only, and kept apart from the disk-backed HardwareAddressCache, so the two values are
     * cached and cleared on their own.
     */
    public static class WifiInfoMacAddressCache {
        private final static String key = "WifiInfo-getMacAddress";

        public synchronized static Pair<Boolean, ?> get() {
            return PrivacyCacheManager.getInstance().lookup(key, (Object)null);
        }

        public synchronized static void set(String macAddress) {
            PrivacyCacheManager.getInstance().store(key, (Object) macAddress);
        }

        public synchronized static void clear() {
            PrivacyCacheManager.getInstance().remove(key);
        }
    }

    /**
     * Holds two independent entries under one key: get and set use the memory map, while
     * getWithDefault and setString use the disk store. A value written by set is therefore not
     * seen by getWithDefault, and the reverse also holds.
     */
    public static class BuildModelCache {
        private final static String key = "Build-getModel";

        public synchronized static Pair<Boolean, ?> get() {
            return PrivacyCacheManager.getInstance().lookup(key, (Object)null);
        }

        public synchronized static void set(String model) {
            PrivacyCacheManager.getInstance().store(key, (Object) model);
        }

        public synchronized static Pair<Boolean, String> getWithDefault() {
            // Disk lookup with a non-null default, so a miss yields that default rather than null.
            return PrivacyCacheManager.getInstance().lookup(key, "");
        }

        public synchronized static void setString(String model) {
            PrivacyCacheManager.getInstance().store(key, model);
        }
    }

    /**
     * Memory-only with no clear, so a stored value lasts for the life of the process.
     */
    public static class BuildVersionReleaseCache {
        private final static String key = "Build-VERSION.getRELEASE";

        public synchronized static Pair<Boolean, ?> get() {
            return PrivacyCacheManager.getInstance().lookup(key, (Object)null);
        }

        public synchronized static void set(String release) {
            PrivacyCacheManager.getInstance().store(key, (Object) release);
        }
    }

    /**
     * Memory-only with no clear, like the release holder.
     */
    public static class BuildSerialCache {
        private final static String key = "Build-getSERIAL";

        public synchronized static Pair<Boolean, ?> get() {
            return PrivacyCacheManager.getInstance().lookup(key, (Object)null);
        }

        public synchronized static void set(String serial) {
            PrivacyCacheManager.getInstance().store(key, (Object) serial);
        }
    }

    /**
     * Exposes both stores under one key: get and set persist to disk, while getAsObject and
     * setAsObject use memory, and the two are not kept in step.
     */
    public static class DeviceIdCache {
        private final static String key = "TelephonyManager-getDeviceId";

        public synchronized static Pair<Boolean, ?> get() {
            return PrivacyCacheManager.getInstance().lookup(key, (String)null);
        }

        public synchronized static void set(String deviceId) {
            PrivacyCacheManager.getInstance().store(key, deviceId);
        }

        public synchronized static Pair<Boolean, ?> getAsObject() {
            return PrivacyCacheManager.getInstance().lookup(key, (Object) null);
        }

        public synchronized static void setAsObject(String deviceId) {
            PrivacyCacheManager.getInstance().store(key, (Object) deviceId);
        }
    }

    /**
     * Disk-backed through the String overloads, with no clear; deleting the value takes
     * PrivacyCacheManager.removePersistent with this key.
     */
    public static class SubscribeIdCache {
        private final static String key = "TelephonyManager-getSubscriberId";

        public synchronized static Pair<Boolean, ?> get() {
            return PrivacyCacheManager.getInstance().lookup(key, (String)null);
        }

        public synchronized static void set(String subscriberId) {
            PrivacyCacheManager.getInstance().store(key, subscriberId);
        }
    }
}
