package com.alibaba.dinggov.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.alibaba.dinggov.DinggovAppContext;
import com.ta.utdid2.device.UTUtdid;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.regex.Pattern;

/**
 * Holder of device facts gathered once in init; the nested parts are built from the Context or
 * from system files when init runs.
 */
public class DeviceInfo {

    private static DeviceInfo instance;
    private String utdid;
    public Os os;
    public Display display;
    public Memory memory;
    public Cpu cpu;
    public Storage storage;

    /**
     * Each call replaces the shared instance, and getInstance returns null until the first call.
     */
    public static void init(Context context) {
        instance = new DeviceInfo(context);
    }
    private DeviceInfo(Context context) {
        os = new Os(context);
        display = new Display(context);
        memory = new Memory(context);
        cpu = new Cpu();
        storage = new Storage();
    }
    public static DeviceInfo getInstance() {
        return instance;
    }

    public String getModel() {
        return os.model;
    }
    public int getScreenHeight() {
        return display.heightPixels;
    }
    public int getScreenWidth() {
        return display.widthPixels;
    }

    /**
     * Only a non-empty value is cached, so a failed or empty lookup is retried on the next call. A
     * value given to setUtdid is returned as is. If every lookup fails, the result is null.
     */
    public String getUtdid() {
        if (StringUtil.isNotEmpty(utdid)) return utdid;
        try{
            utdid = UTUtdid.instance(DinggovAppContext.getApplication()).getValue();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return utdid;
    }

    public void setUtdid(String utdid) {
        this.utdid = utdid;
    }

    /**
     * For example, release 12 gives "(Android; 12; <brand>; <model>)". Null parts appear as the
     * text "null".
     */
    public String getUserAgent(){
        return "(Android; "+getOsVersion()+"; "+getBrand()+"; "+getModel()+")";
    }

    public String getBrand(){
        return os.brand;
    }

    public String getOsVersion(){
        return os.release;
    }

    /**
     * Height comes first, so a 1080x2340 portrait screen yields "2340X1080".
     */
    public String getScreenSize(){
        return getScreenHeight() + "X" + getScreenWidth();
    }

    /**
     * Returns false only when some ABI contains "x86" and none contains "armeabi". A null or empty
     * ABI list counts as ARM.
     */
    public  static boolean isArmArchitecture() {
        String[] ab;
        if(Build.VERSION.SDK_INT >= 21) {
            ab = Build.SUPPORTED_ABIS;
        } else {
            // Below API 21 only the two legacy ABI fields exist, and either may be blank.
            ab = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
        }

        if(ab != null && ab.length != 0) {
            boolean isX86 = false;
            String[] abiArray = ab;
            int count = ab.length;

            for(int index = 0; index < count; ++index) {
                String abi = abiArray[index];
                // Entries that fail isNotEmpty are skipped. An all-blank list therefore also ends
                // as true.
                if(!StringUtil.isNotEmpty(abi)) {
                    continue;
                }
                String lowerCase = abi.toLowerCase();
                if(lowerCase.contains("armeabi")) {
                    return true;
                }

                if(lowerCase.contains("x86")) {
                    isX86 = true;
                }
            }

            if(isX86) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    public String getPlatform(){
        return "android";
    }

    public static class Display {
        /**
         * The absolute width of the display in pixels.
         */
        public final int widthPixels;

        /**
         * The absolute height of the display in pixels.
         */
        public final int heightPixels;

        public final int densityDpi;

        public Display(Context context) {
            final DisplayMetrics dm = context.getResources().getDisplayMetrics();
            this.widthPixels = dm.widthPixels;
            this.heightPixels = dm.heightPixels;
            this.densityDpi = dm.densityDpi;
        }
    }

    public static class Memory {
        /**
         * The approximate per-application memory class of the current
         * device, in MB.
         */
        public final long memoryClass;

        /**
         * The approximate per-application memory class of the current
         * device when an application is running with a large heap, in MB.
         */
        public final long largeMemoryClass;

        /**
         * Total amount of memory of the current device, in bytes.
         */
        public final long totalMemory;

        @SuppressWarnings("deprecation")
        public Memory(Context context) {
            final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            this.memoryClass = am.getMemoryClass();
            this.largeMemoryClass = am.getLargeMemoryClass();
            ActivityManager.MemoryInfo minfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(minfo);
            this.totalMemory = minfo.totalMem;
        }
    }

    public static class Os {

        /**
         * The end-user-visible name of the device model.
         */
        public final String model;

        /**
         * Either a changelist number, or a label like "M4-rc20".
         */
        public final String buildId;

        /**
         * A build ID string meant for displaying to the user
         */
        public final String display;

        /**
         * The brand (e.g., carrier) the software is customized for, if any.
         */
        public final String brand;

        /**
         * The name of the industrial design.
         */
        public final String device;

        /**
         * The name of the overall product.
         */
        public final String product;

        /**
         * The manufacturer of the product/hardware.
         */
        public final String manufacturer;

        /**
         * The name of the underlying board.
         */
        public final String board;
        /**
         * The device serial number.
         */
        public final String serial;

        /**
         * A string that uniquely identifies this build.
         */
        public final String fingerprint;
        /**
         * The user-visible version string.
         */
        public final String release;

        /**
         * The system bootloader version number.
         */
        public final String bootloader;

        /**
         * The radio firmware version number.
         */
        public final String radioVersion;
        /**
         * The type of build, like "user" or "eng".
         */
        public final String type;
        /**
         * The user-visible SDK version of the framework.
         */
        public final int sdkVersion;

        /**
         * Any throwable from the accessors, checked or not, is rethrown unchanged through
         * sneakyThrow.
         */
        public Os(Context context) {
            try {
                // Build
                this.model = com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL();
                this.brand = Build.BRAND;
                this.board = Build.BOARD;
                this.manufacturer = Build.MANUFACTURER;
                this.radioVersion = Build.getRadioVersion();
                // Build.VERSION
                this.release = com.alibaba.wireless.security.aopsdk.replace.android.os.Build.VERSION.getRELEASE();
                this.bootloader = Build.BOOTLOADER;
                this.fingerprint = Build.FINGERPRINT;
                this.device = Build.DEVICE;
                this.display = Build.DISPLAY;
                this.buildId = Build.ID;
                this.product = Build.PRODUCT;
                this.serial = Build.SERIAL;
                this.type = Build.TYPE;

                this.sdkVersion = Build.VERSION.SDK_INT;

                init();
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        private void init() {

        }


        private static String toColonHex(byte[] array) {
            if (array == null || array.length == 0) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            for (byte temp : array) {
                sb.append(String.format("%02X:", temp));
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            return sb.toString();
        }

        // Rethrows checked exceptions of the replaced Build accessors without declaring them.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    public static class Cpu {
        /**
         * Comma-separated list of the supported ABIs; empty below API 21.
         */
        public final String abis;

        /**
         * The name of the hardware (from the kernel command line or /proc).
         */
        public final String hardware;

        /**
         * The number of CPU cores listed under /sys/devices/system/cpu/.
         */
        public final int coreCount;

        /**
         * The max frequency of cpu0.
         */
        public final int maxFrequency;

        /**
         * The min frequency of cpu0.
         */
        public final int minFrequency;

        public Cpu() {
            // Below API 21 SUPPORTED_ABIS does not exist, so abis stays empty there.
            if(Build.VERSION.SDK_INT >= 21) {
                this.abis = TextUtils.join(",", Build.SUPPORTED_ABIS);
            } else {
                this.abis = "";
            }
            this.hardware = Build.HARDWARE;
            this.coreCount = countCores();
            maxFrequency = StringUtil.parseInt(readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
            minFrequency = StringUtil.parseInt(readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"));
        }

        /**
         * Counts the entries named "cpu" plus digits, such as cpu0 and cpu7. It skips cpufreq and
         * cpuidle. If listFiles returns null, the exception is caught and the count is 0.
         */
        private int countCores() {
            try {
                File[] files = new File("/sys/devices/system/cpu/").listFiles(
                    new FilenameFilter() {
                        Pattern pattern = Pattern.compile("cpu\\d+");

                        @Override
                        public boolean accept(File dir, String filename) {
                            return pattern.matcher(filename).matches();
                        }
                    });
                return files.length;
            } catch (Exception e) {
                return 0;
            }
        }

        /**
         * On an IOException the result stays "", which is then handed to StringUtil.parseInt.
         */
        private String readFirstLine(String procFile) {
            String line = "";
            try (BufferedReader reader = new BufferedReader(new FileReader(procFile))) {
                line = reader.readLine();
            } catch(IOException e) {
                // unreadable file yields an empty string
            }
            return line;
        }
    }

    public static class Storage {
        /**
         * Free bytes on the external storage (filled from getExternalAvailableBytes).
         */
        public final long externalAvailableBytes;

        /**
         * Total size of the data partition, in bytes (filled from getDataTotalBytes).
         */
        public final long dataTotalBytes;

        public Storage() {
            externalAvailableBytes = getExternalAvailableBytes();
            dataTotalBytes = getDataTotalBytes();
        }

        public long getExternalAvailableBytes() {
            long available;
            try {
                final StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
                // The cast must come before the multiply. For example, 4096-byte blocks times
                // 1,000,000 blocks is 4,096,000,000, which would overflow int. Any failure, such
                // as missing external storage, yields 0.
                available = (long) stat.getBlockSize() * stat.getAvailableBlocks();
            } catch (Throwable e) {
                available = 0;
            }
            return available;
        }

        /**
         * Unlike getExternalAvailableBytes, this catches nothing, so a StatFs failure propagates
         * out of the Storage constructor.
         */
        public long getDataTotalBytes() {
            final StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            return (long) stat.getBlockSize() * stat.getBlockCount();
        }
    }
}
