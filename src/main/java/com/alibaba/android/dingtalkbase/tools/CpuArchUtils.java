/*
 * Works out whether the app runs as a 64-bit or 32-bit process, returning ARCH_64 (8), ARCH_32 (7)
 * or ARCH_UNKNOWN (-1), with ARCH_NONE (0) meaning not yet computed. detectArch tries its sources
 * in order: Process.is64Bit, a cloud flag, a local flag, the native library directory name, then
 * the ABIs packed in the APK. It caches the first answer for the life of the process. getArch uses
 * that result when it is 64-bit and otherwise asks the device's primary ABI.
 */
package com.alibaba.android.dingtalkbase.tools;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.utils.BaseGrayUtil;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;

import java.io.File;
import java.util.Set;

public class CpuArchUtils {
    public final static int ARCH_UNKNOWN = -1;
    public final static int ARCH_32 = 7;
    public final static int ARCH_64 = 8;
    public final static int ARCH_NONE = 0;

    public final static String ABI_ARMEABI = "armeabi";
    public final static String ABI_ARMEABI_V7A = "armeabi-v7a";
    public final static String ABI_X86 = "x86";

    // 64bit
    public final static String ABI_ARM64_V8A = "arm64-v8a";
    public final static String ABI_X86_64 = "x86_64";
    public final static String ABI_MIPS64 = "mips64";

    /**
     * Result of detectArch; it holds ARCH_NONE only until the first call finishes, after which
     * even ARCH_UNKNOWN is kept.
     */
    private static int cachedArch = ARCH_NONE;
    /**
     * Result of getArchFromAbi, taken from Build.SUPPORTED_ABIS[0].
     */
    private static int cachedAbiArch = ARCH_NONE;

    /**
     * A 32-bit or unknown answer from detectArch is not returned as is: the device's primary ABI
     * decides instead, so a 64-bit primary ABI yields ARCH_64 here.
     */
    public static int getArch() {
        int arch = detectArch();
        if (arch == ARCH_64) {
            return ARCH_64;
        }

        return getArchFromAbi();
    }

    /**
     * Looks only at the detectArch chain, unlike getArch, which also consults the device ABI.
     */
    public static boolean is64Bit() {
        return detectArch() == ARCH_64;
    }

    public static int detectArch() {
        if (cachedArch != ARCH_NONE) {
            return cachedArch;
        }

        // Before Lollipop Android has no 64-bit ABIs, so 32-bit is cached without probing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cachedArch = ARCH_32;
            return cachedArch;
        }

        // Each later probe runs only while cachedArch is still ARCH_NONE, so the first probe that
        // returns something other than ARCH_UNKNOWN wins. The first three probes report only
        // ARCH_64, so a 32-bit answer can only come from the native directory or APK checks.
        int archByProcess = detectArchByProcess();
        if (archByProcess != ARCH_UNKNOWN) {
            cachedArch = archByProcess;
        }

        if (cachedArch == ARCH_NONE) {
            int archListCloudFlag = detectArchByCloudFlag();
            if (archListCloudFlag != ARCH_UNKNOWN) {
                cachedArch = archListCloudFlag;
            }
        }

        if (cachedArch == ARCH_NONE) {
            int archListLocalFlag = detectArchByLocalFlag();
            if (archListLocalFlag != ARCH_UNKNOWN) {
                cachedArch = archListLocalFlag;
            }
        }

        if (cachedArch == ARCH_NONE) {
            int archFromNativeDir = detectArchFromNativeDir();
            if (archFromNativeDir != ARCH_UNKNOWN) {
                cachedArch = archFromNativeDir;
            }
        }

        if (cachedArch == ARCH_NONE) {
            int archFromAbiSet = archFromAbiSet();
            if (archFromAbiSet != ARCH_UNKNOWN) {
                cachedArch = archFromAbiSet;
            }
        }

        // Caching ARCH_UNKNOWN stops the whole chain from running again on later calls.
        if (cachedArch == ARCH_NONE) {
            cachedArch = ARCH_UNKNOWN;
        }

        return cachedArch;
    }

    public static int detectArchByProcess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // Process.is64Bit exists from API 23. A false result is reported as unknown so
                // that the later probes can still decide.
                if (Process.is64Bit()) {
                    return ARCH_64;
                }
            } catch (Throwable e) {
                TraceUtils.logTraceError("dingtalkbase", AndTools.class.getSimpleName(), StringUtils.concat(new String[]{"get is64Bit error,", Log.getStackTraceString(e)}));
            }
        }

        return ARCH_UNKNOWN;
    }

    public static int detectArchByCloudFlag() {
        // Only an explicit true counts; null and false both leave the decision to the later
        // probes.
        Boolean flag = AndTools.getCloud64BitFlag();
        if (flag != null && flag == true) {
            return ARCH_64;
        }

        return ARCH_UNKNOWN;
    }

    public static int detectArchByLocalFlag() {
        Boolean flag = AndTools.getLocal64BitFlag();
        if (flag != null && flag == true) {
            return ARCH_64;
        }

        return ARCH_UNKNOWN;
    }

    public static int getArchFromAbi() {

        // Computed once. The first supported ABI is the device's preferred one, and it is matched
        // case-insensitively by prefix.
        if (cachedAbiArch == ARCH_NONE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0) {
                String currentAbi = Build.SUPPORTED_ABIS[0];
                if (TextUtils.isEmpty(currentAbi)) {
                    cachedAbiArch = ARCH_UNKNOWN;
                } else {
                    // The 64-bit prefixes are tested first because "x86_64" also starts with the
                    // 32-bit prefix "x86".
                    boolean is64bit = currentAbi.toLowerCase().startsWith("arm64")
                            || currentAbi.toLowerCase().startsWith(ABI_X86_64)
                            || currentAbi.toLowerCase().startsWith(ABI_MIPS64);
                    if (is64bit) {
                        cachedAbiArch = ARCH_64;
                    } else if (currentAbi.toLowerCase().startsWith(ABI_ARMEABI)
                            || currentAbi.toLowerCase().startsWith(ABI_ARMEABI_V7A)
                            || currentAbi.toLowerCase().startsWith(ABI_X86)
                            ) {
                        cachedAbiArch = ARCH_32;
                    }
                }
            } else {
                // Pre-Lollipop devices, or an empty SUPPORTED_ABIS list, are treated as 32-bit.
                cachedAbiArch = ARCH_32;
            }
        }

        return cachedAbiArch;
    }

    public static int detectArchFromNativeDir() {
        return archFromNativeDir(null);
    }

    // nativeLibraryDir为空或者不存在该目录时返回ARCH_UNKNOWN
    // 64位标志 ==> nativeLibraryDir最后一级文件夹为arm64开头，一般为arm64-v8a
    public static int archFromNativeDir(Application application) {
        ApplicationInfo info = getApplicationInfo(application);
        if (info == null) {
            return ARCH_UNKNOWN;
        }

        String nativeLibraryDir = info.nativeLibraryDir;
        if (TextUtils.isEmpty(nativeLibraryDir)) {
            return ARCH_UNKNOWN;
        }

        File nativeDir = new File(nativeLibraryDir);
        if (!nativeDir.isDirectory()) {
            return ARCH_UNKNOWN;
        }

        String dirName = nativeDir.getName();
        if (TextUtils.isEmpty(dirName)) {
            return ARCH_UNKNOWN;
        }

        String dirNameLower = dirName.toLowerCase();
        // Only an arm64 prefix on API 21 or later counts as 64-bit; any other existing directory
        // name, e.g. "arm", gives ARCH_32.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && dirNameLower.startsWith("arm64")) {
            return ARCH_64;
        }

        return ARCH_32;
    }

    public static Set<String> getAbiSet(ApplicationInfo info) {
        return CpuArchUtilsForAppStart.getAbisFromApk(info);
    }

    // 从安装包的所有so文件中统计所有支持的abi
    // abi包含这几个 armeabi  armeabi-v7a x86 x86_64 arm64-v8a mips64
    public static int archFromAbiSet() {
        // The answer depends on both the device's ABI support and the ABI folders packaged in the
        // APK and its splits.
        ApplicationInfo info = getApplicationInfo(null);
        if (info == null) {
            return ARCH_UNKNOWN;
        }

        Set<String> abis = getAbiSet(info);

        // 如果系统不支持64arch，则直接返回32位
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A device with no 64-bit ABIs can't run a 64-bit process, whatever the APK ships.
            if (Build.SUPPORTED_64_BIT_ABIS.length == 0) {
                return ARCH_32;
            }

            // 如果abi支持列表为空，则认为64位类型
            if (abis.isEmpty()) {
                return ARCH_64;
            }

            // 包含64位的abi，则认为这是一个64arch的安装包
            for (String abi : abis) {
                if (ABI_ARM64_V8A.endsWith(abi)
                        || ABI_X86_64.equals(abi)
                        || ABI_MIPS64.equals(abi)) {
                    return ARCH_64;
                }
            }
        }

        // Also reached on pre-Lollipop devices, and when only 32-bit ABI folders are packaged.
        return ARCH_32;
    }

    public static Set<String> getSupportedAbis() {
        return CpuArchUtilsForAppStart.getSupportedAbis();
    }

    /**
     * Falls back to the DingtalkBase application when null is passed; returns null if neither
     * application is available.
     */
    private static ApplicationInfo getApplicationInfo(Application application) {
        Application app = application;
        if (app == null) {
            app = DingtalkBase.getInstance().getApplication();
        }

        ApplicationInfo info = null;
        if (app != null) {
            info = app.getApplicationInfo();
        }

        return info;
    }
    
    /**
     * Checks the built-in model list first. Otherwise it fetches the device list from
     * BaseGrayUtil, saves it on every call so CpuArchUtilsForAppStart.isFake64BitDevice can read
     * it on later starts, and matches the current model against it.
     */
    public static boolean checkAppStartArch() throws Throwable {
        if (CpuArchUtilsForAppStart.isFake64BitModel()) {
            return true;
        } else {
            String devices = BaseGrayUtil.getFake64BitDevicesConfig();
            CpuArchUtilsForAppStart.saveFake64BitDevices(DingtalkBase.getInstance().getApplication(), devices);
            if (CpuArchUtilsForAppStart.isModelInList(devices)) {
                return true;
            }
        }
        return false;
    } 
}
