/*
 * Registers downloadable native libraries per ABI, checks downloaded files against their digests,
 * downloads missing ones, and adds the private dso directory to the class loader's native library
 * search path so the libraries can be loaded by name. addDynamicSo or initDsoDir must run first:
 * initDsoDir fixes the directory under the app files dir and patches the class loader by
 * reflection, and checkDynamicSos refuses to work until that patch has succeeded. loadDynamicSos
 * walks the requested names one at a time. Each name is checked against the in-memory record first
 * and the file digest second, downloaded when absent, and then recorded in downloadedSos so later
 * isDsoReady calls take the fast path. Files of ignored libraries are removed, and cleanUpOldDsos
 * purges stale lib*.so files at most once per app version code.
 */
package com.alibaba.android.dingtalkbase.dso;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.dynamicbundle.DynamicBundleUtils;
import com.alibaba.android.dingtalkbase.statistic.DynamicDsoCleanUpStatistics;
import com.alibaba.android.dingtalkbase.statistic.DynamicSoFullFlowStatistics;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.FileTools;
import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtilsV2;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.wukong.Callback;
import com.selrovel.protocol.android.LWP;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DynamicDsoService extends BaseDynamicSoService {
    /**
     * Subdirectory of the app files dir that holds downloaded libraries; it is also the directory
     * injected into the native search path.
     */
    private static final String DSO_DIR_NAME = "dso";
    /**
     * Preference key that stores the app version code for which cleanUpOldDsos last finished, so
     * the purge is skipped until the version code grows.
     */
    private static final String CLEAN_UP_VERSION_KEY = "dso_clean_up_last_version_code";

    /**
     * Registered libraries keyed by DynamicSo.getKey(); findDynamicSo looks entries up with
     * DynamicSo.buildKey(name, abi), so one library name can have one entry per ABI.
     */
    private Map<String, DynamicSo> dynamicSos = new HashMap<>();
    /**
     * Keys of libraries whose file passed a digest check or finished downloading in this process.
     * This set is the fast path for isDsoReady and checkDynamicSos, and it is filled from both
     * worker and main-thread code, hence the synchronized wrapper.
     */
    private Set<String> downloadedSos = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Keys of ignored libraries whose files have already gone through deletion, so checkDynamicSos
     * stops queuing them again.
     */
    private Set<String> ignoredCheckedSos = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Set once by initDsoDir to <filesDir>/dso and kept after that; addDynamicSo copies it into
     * every registered DynamicSo.
     */
    private String dsoDir;

    /**
     * True only after appendNativeLibraryDir succeeded. While it is false, checkDynamicSos retries
     * the patch and fails with 90102 if the retry also fails.
     */
    private boolean nativeLibDirAppended;
    /**
     * Reason for the last failed patch, used only in log lines; it is null when the directory path
     * was empty, which is logged as unknown error.
     */
    private String appendError;

    public DynamicDsoService() {
    }

    /**
     * Registers a library description and, on first use, builds the dso directory path and
     * attempts the class loader patch. A later entry with the same key replaces the earlier one,
     * and null arguments are ignored.
     */
    public void addDynamicSo(Context context, DynamicSo so) {
        if (so == null || context == null) {
            return;
        }
        if (TextUtils.isEmpty(dsoDir)) {
            this.initDsoDir(context);
        }
        so.setSoDir(this.dsoDir);
        dynamicSos.put(so.getKey(), so);
    }

    /**
     * Synchronous readiness test on the calling thread. Ignored names count as ready without any
     * file, and unavailable names are never ready. Otherwise the variant for the first matching
     * ABI must be in downloadedSos or have a file whose digest matches. A file with a wrong digest
     * is deleted, so the next check reports it missing and it is downloaded again.
     */
    @Override
    public boolean isDsoReady(String soName) {
        if (TextUtils.isEmpty(soName)) {
            return false;
        }
        DynamicSo dynamicSo;
        // 如果是忽略的 So，不需要检查并且返回true
        if (soTypes.get(soName) == DynamicSoType.IGNORE) {
            return true;
        }
        if (soTypes.get(soName) == DynamicSoType.UNAVAILABLE) {
            return false;
        }
        dynamicSo = findDynamicSo(soName);
        if (dynamicSo == null) {
            return false;
        }
        // Fast path
        if (downloadedSos.contains(dynamicSo.getKey())) {
            return true;
        }
        File soFile = new File(dynamicSo.getFilePath());
        if (!soFile.exists()) {
            return false;
        }

        // Slow path
        if (FileTools.checkFileDigestAlt(soFile, dynamicSo.getDigest())) {
            downloadedSos.add(dynamicSo.getKey());
            return true;
        } else {
            soFile.delete();
            return false;
        }
    }


    /**
     * Loads the listed libraries strictly one after another. Two hashes of the name list tie the
     * list-level statistics flow to the key that loadDsoAt later ends or reports on. The
     * one-element boolean array is a mutable flag shared by every step, so the caller's onStart
     * fires at most once for the whole list.
     */
    @Override
    public void loadDynamicSos(final List<String> soNames,
                               final DynamicSoManager.OnDynamicSoLoadCallback callback) {
        final String[] soNameArray = soNames.toArray(new String[0]);
        final String multiSoHash = DynamicSoUtils.listHash(soNames);
        final String checkFileDigestKey = DynamicSoUtils.arrayHash(soNameArray);
        DynamicSoFullFlowStatistics.getInstance().bindAlias2("DynamicUnifySo", multiSoHash, checkFileDigestKey);
        loadDsoAt(soNameArray, 0, new boolean[] {false}, callback);
    }

    /**
     * Handles the library at index and, from its success callback, recurses with index + 1, so the
     * next library is checked only after the previous one finished. An empty array or an index
     * past the end reports success with null at once. The first failure is forwarded and ends the
     * chain, and the remaining names are not attempted.
     */
    private void loadDsoAt(final String[] soNames, final int index, final boolean[] callStart,
                           final DynamicSoManager.OnDynamicSoLoadCallback listener) {
        // Recomputed from the same array that loadDynamicSos hashed, so it matches the key the
        // list flow was bound to.
        final String checkFileDigestKey = DynamicSoUtils.arrayHash(soNames);
        if (soNames == null || soNames.length == 0 || index >= soNames.length) {
            DynamicSoFullFlowStatistics.getInstance().endFlow("DynamicUnifySo", checkFileDigestKey, "0");
            if (listener != null) {
                listener.onSuccess(null);
            }
            return;
        }
        final String soName = soNames[index];
        final String singleCheckFileDigestKey = DynamicSoUtils.stringHash(soName);
        DynamicSoFullFlowStatistics.getInstance().startFlow("DynamicDso", singleCheckFileDigestKey);
        loadSingleDso(soName, new DynamicSoManager.OnDynamicSoLoadCallback() {
            @Override
            public void onSuccess(Void result) {
                DynamicSoFullFlowStatistics.getInstance()
                        .endFlow("DynamicDso", singleCheckFileDigestKey, "0");
                DynamicSoUtils.log(soName, ", checkDynamicSoDirectly success");
                // Only the last library's success ends the list flow and reaches the caller.
                if (index == soNames.length - 1) {
                    DynamicSoFullFlowStatistics.getInstance().endFlow("DynamicUnifySo", checkFileDigestKey, "0");
                    if (listener != null) {
                        listener.onSuccess(result);
                    }
                } else {
                    loadDsoAt(soNames, index + 1, callStart, listener);
                }
            }

            @Override
            public void onException(String errorCode, String errorMessage) {
                DynamicSoFullFlowStatistics.getInstance()
                        .reportError("DynamicDso", singleCheckFileDigestKey, "90200", errorCode);
                DynamicSoFullFlowStatistics.getInstance()
                        .reportError("DynamicUnifySo", checkFileDigestKey, "90200", errorCode);
                if (listener != null) {
                    listener.onException(errorCode, errorMessage);
                }
            }

            @Override
            public void onProgress(Void data, int progress) {
                if (listener != null) {
                    // Maps one library's progress into its share of the whole list. For example,
                    // with 3 libraries, index 1 and progress 50, the caller gets 50 / 3 + 100 / 3
                    // * 1 = 16 + 33 = 49, because integer division truncates each term.
                    listener.onProgress(data, progress / soNames.length + 100 / soNames.length * index);
                }
            }

            @Override
            public void onStart() {
                // The first onStart from any step is forwarded and sets the shared flag; onStart
                // calls from later steps are swallowed.
                if (callStart != null && callStart.length > 0 && !callStart[0]) {
                    if (listener != null) {
                        listener.onStart();
                        callStart[0] = true;
                    }
                }
            }
        });
    }



    /**
     * Runs checkDynamicSos for one name and reads its result. An empty list means the library is
     * ready or ignored, so nothing more is done. A non-empty list means the library still has to
     * be downloaded.
     */
    private void loadSingleDso(final String soName, final DynamicSoManager.OnDynamicSoLoadCallback callback) {
        List<String> names = new ArrayList<>();
        names.add(soName);
        //검사
        checkDynamicSos(names, new Callback<List<String>>() {

            @Override
            public void onProgress(List<String> data, int progress) {
                // no op
            }

            @Override
            public void onSuccess(List<String> data) {
                if (data != null && data.size() > 0) {
                    String na = data.get(0);
                    // The returned name may have no registered variant for any supported ABI. In
                    // that case findDynamicSo yields null and the step fails with 90101 and the
                    // CPU-not-supported message, the same as for names typed UNAVAILABLE.
                    DynamicSo dynamicSo = findDynamicSo(na);
                    if (dynamicSo != null && soTypes.get(na) != DynamicSoType.UNAVAILABLE) {
                        downloadAndLoadDso(dynamicSo, callback);
                    } else {
                        if (callback != null) {
                            callback.onException("90101",
                                    DingtalkBase.getInstance().getApplication()
                                            .getString(R.string.dt_dynamic_so_error_msg_cpu_no_support));
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }

            }

            @Override
            public void onException(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onException(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Posts to the main looper, so onStart and the download request both happen on the main thread
     * whichever thread delivered the check result. A successful download records the key in
     * downloadedSos, letting isDsoReady and later checks skip the digest.
     */
    private void downloadAndLoadDso(final DynamicSo dynamicSo,
                                    final DynamicSoManager.OnDynamicSoLoadCallback loadCallback) {
        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                DynamicSoUtils.log(dynamicSo.getName(), ", start downloadDso");
                if (loadCallback != null) {
                    loadCallback.onStart();
                }
                DynamicDsoDownloadService.getInstance().download(dynamicSo, new Callback<Void>() {

                    @Override
                    public void onProgress(Void data, int progress) {
                        if (loadCallback != null) {
                            loadCallback.onProgress(data, progress);
                        }
                    }

                    @Override
                    public void onSuccess(Void data) {
                        DynamicSoUtils.log(dynamicSo.getName(), ", download dso success and fill checkTime key:", dynamicSo.getKey());
                        downloadedSos.add(dynamicSo.getKey());
                        if (loadCallback != null) {
                            loadCallback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onException(String errorCode, String errorMessage) {
                        if (loadCallback != null) {
                            loadCallback.onException(errorCode, errorMessage);
                        }
                    }
                });
            }
        });
    }


    /**
     * 快速验证 so 是否已经下载
     * 1、如果内存中有校验记录，则直接通过[快速]
     * 2、如果没有记录，验证so文件Hash值[慢速]
     */
    public void checkDynamicSos(final List<String> soNames, final Callback<List<String>> callback) {
        // onSuccess receives the names that are not ready: those whose file is missing or fails
        // the digest, plus names with no registered variant. Ignored names are never included.
        // When every name passes the in-memory check, the callback runs synchronously on the
        // calling thread. Otherwise hashing runs on a single worker thread and the result arrives
        // through a post to the main looper.
        final String marker = DynamicBundleUtils.listToString(soNames);
        // 优先使用快速校验
        DynamicSoUtils.log(marker, ", start checkDsoIsDownloaded");
        // Retries the class loader patch here, because downloaded files cannot be found by name
        // unless the dso directory is on the native search path.
        if (!nativeLibDirAppended) {
            DynamicSoUtils.log(marker, ", retry appendDynamicSoDirToNativeLibraryDirectories: ",
                    TextUtils.isEmpty(appendError) ? "unknown error" : appendError);
            initDsoDir(DingtalkBase.getInstance().getApplication());
        }
        // Still unpatched after the retry, so the check fails with 90102 before touching any file.
        if (!nativeLibDirAppended) {
            DynamicSoUtils.log(marker, ", ",
                    TextUtils.isEmpty(appendError) ? "unknown error" : appendError);
            if (callback != null) {
                callback.onException("90102",
                        DingtalkBase.getInstance().getApplication()
                                .getString(R.string.dt_dynamic_so_error_msg_hook_system_fail));
            }
            return;
        }

        // notRefreshedSoNames collects names with no registered variant, slowSos holds entries
        // with no in-memory record, and ignoredSos holds ignored libraries whose files have not
        // yet gone through deletion.
        final List<String> notRefreshedSoNames = new ArrayList<>();
        final List<DynamicSo> slowSos = new ArrayList<>();
        final List<DynamicSo> ignoredSos = new ArrayList<>();
        for (String soName : soNames) {
            if (TextUtils.isEmpty(soName)) {
                continue;
            }
            DynamicSo dynamicSo = findDynamicSo(soName);
            // 说明需要忽略
            if (soTypes.get(soName) == DynamicSoType.IGNORE) {
                // An ignored name is always skipped, but it is queued for deletion only if a
                // variant is registered and its key is not yet in ignoredCheckedSos.
                if (dynamicSo != null && !ignoredCheckedSos.contains(dynamicSo.getKey())) {
                    ignoredSos.add(dynamicSo);
                }
                DynamicSoUtils.log("ignore so:", soName);
                continue;
            }
            // 没有找到对应的dso加入到不需要刷新列表
            if (dynamicSo == null) {
                notRefreshedSoNames.add(soName);
                continue;
            }
            DynamicSoUtils.log("find dynamicSo:", dynamicSo.toString());
            // Fast path, 快速路径
            if (downloadedSos.contains(dynamicSo.getKey())) {
                DynamicSoUtils.log("fast check match: ", dynamicSo.getName());
            } else {
                DynamicSoUtils.log("fast check not match: ", dynamicSo.getName());
                slowSos.add(dynamicSo);
            }
        }
        // Every name is known ready, ignored or unregistered, so the result is reported right away
        // and only the deletion of ignored files goes to the background.
        if (slowSos.isEmpty()) {
            if (callback != null) {
                callback.onSuccess(notRefreshedSoNames);
            }
            if (!ignoredSos.isEmpty()) {
                AndTools.obtainThread(DynamicSoManager.class.getName(), 1)
                        .start("checkDso", new Runnable() {
                            @Override
                            public void run() {
                                // 清理这部分so的实际文件
                                deleteIgnoredSos(ignoredSos);
                                // ignoredCheckedSos is updated on the main looper after the
                                // deletion. A check that starts before this post runs can queue
                                // the same entries again, and deleteIgnoredSos then only logs that
                                // the files do not exist.
                                MainLooperHandler.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (DynamicSo dynamicSo : ignoredSos) {
                                            ignoredCheckedSos.add(dynamicSo.getKey());
                                        }
                                    }
                                });
                            }
                        });
            }
            return;
        }

        // Slow path: file hashing runs on the single named worker thread so the caller is not
        // blocked.
        AndTools.obtainThread(DynamicSoManager.class.getName(), 1)
                .start("checkDso", new Runnable() {
                    @Override
                    public void run() {
                        // Slow path, 校验文件摘要
                        final List<String> unavailableSos = new ArrayList<>();
                        final List<DynamicSo> available = new ArrayList<>();
                        for (DynamicSo dynamicSo : slowSos) {
                            File soFile = new File(dynamicSo.getFilePath());
                            if (soFile.exists()) {
                                if (FileTools.checkFileDigestAlt(soFile, dynamicSo.getDigest())) {
                                    available.add(dynamicSo);
                                    DynamicSoUtils.log("slow check: match: ", dynamicSo.getName());
                                    continue;
                                } else {
                                    // The mismatched file is deleted so that a later download
                                    // writes a fresh copy.
                                    soFile.delete();
                                    DynamicSoUtils.log("slow check: hash not match, deleted: ", dynamicSo.getName());
                                }
                            } else {
                                DynamicSoUtils.log("slow check: not exists: ", dynamicSo.getName());
                            }
                            unavailableSos.add(dynamicSo.getName());
                        }
                        // Unregistered names are appended after the failed ones. loadSingleDso
                        // reads only the first entry, and with a single name that entry is the
                        // name itself either way.
                        unavailableSos.addAll(notRefreshedSoNames);

                        // 清理这部分so的实际文件
                        deleteIgnoredSos(ignoredSos);

                        // The state updates and the callback run together on the main looper, so
                        // downloadedSos already holds the verified keys when the caller sees the
                        // result.
                        MainLooperHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                for (DynamicSo dynamicSo : ignoredSos) {
                                    ignoredCheckedSos.add(dynamicSo.getKey());
                                }
                                for (DynamicSo dynamicSo : available) {
                                    downloadedSos.add(dynamicSo.getKey());
                                }
                                if (callback != null) {
                                    callback.onSuccess(unavailableSos);
                                }
                            }
                        });
                    }
                });
    }


    /**
     * Deletes the files of ignored libraries. Entries that are null, have no path, or whose file
     * is already gone are skipped, so calling this again for the same entries only logs.
     */
    private void deleteIgnoredSos(List<DynamicSo> ignoredSos) {
        for (DynamicSo dynamicSo : ignoredSos) {
            if (dynamicSo == null || TextUtils.isEmpty(dynamicSo.getFilePath())) {
                continue;
            }
            File soFile = new File(dynamicSo.getFilePath());
            if (soFile.exists()) {
                DynamicSoUtils.log("delete ignore so: ", dynamicSo.getName());
                soFile.delete();
            } else {
                DynamicSoUtils.log("needn't delete ignore so: not exist: ", dynamicSo.getName());
            }
        }
    }


    /**
     * Null until initDsoDir has run with a usable context.
     */
    public String getDsoDir() {
        return dsoDir;
    }

    /**
     * Returns the registered variant for the first supported ABI that has one, in the order given
     * by getSupportedAbis. For example, on a 32-bit device with both ARM ABIs, an armeabi-v7a
     * entry wins over an armeabi one. Returns null, and logs the ABIs tried, when the name is
     * empty or nothing matches.
     */
    public DynamicSo findDynamicSo(String soName) {
        if (TextUtils.isEmpty(soName)) {
            return null;
        }
        DynamicSo find = null;
        final String[] abis = getSupportedAbis();
        for (String abi : abis) {
            if (TextUtils.isEmpty(abi)) {
                continue;
            }
            String key = DynamicSo.buildKey(soName, abi);
            if (dynamicSos.containsKey(key)) {
                find = dynamicSos.get(key);
                break;
            }
        }
        if (find == null) {
            DynamicSoUtils.log(soName, ", can't find dynamicSo, abis:", Arrays.toString(abis));
        }
        return find;
    }

    /**
     * Uses the server clock from LWP when it reports a positive value, otherwise the device clock.
     */
    private long getServerTime() {
        long time = LWP.currentServerTime();
        if (time <= 0) {
            time = System.currentTimeMillis();
        }
        return time;
    }

    /**
     * Computed once per process and shared by all instances.
     */
    private static String[] supportedAbis;

    /**
     * A 64-bit process considers only arm64-v8a. Otherwise the device ABI list (SUPPORTED_ABIS
     * from API 21, CPU_ABI and CPU_ABI2 before that) is filtered down to the two 32-bit ARM ABIs,
     * with armeabi-v7a first. A device that reports neither gets an empty array, and findDynamicSo
     * then finds nothing.
     */
    private static String[] getSupportedAbis() {
        if (supportedAbis == null) {
            if (AndTools.is64Bit()) {
                supportedAbis = new String[]{"arm64-v8a"};
            } else {
                final List<String> abiList = Arrays.asList(Build.VERSION.SDK_INT >= 21 ? Build.SUPPORTED_ABIS : new String[]{Build.CPU_ABI, Build.CPU_ABI2});
                final ArrayList<String> availableAbis = new ArrayList<>();
                if (abiList.contains("armeabi-v7a")) {
                    availableAbis.add("armeabi-v7a");
                }
                if (abiList.contains("armeabi")) {
                    availableAbis.add("armeabi");
                }
                // The presized array is passed to toArray, so the result holds exactly
                // availableAbis.size() elements.
                DynamicDsoService.supportedAbis = new String[availableAbis.size()];
                DynamicDsoService.supportedAbis = availableAbis.toArray(DynamicDsoService.supportedAbis);
            }
        }
        return supportedAbis;
    }


    /**
     * A null context falls back to the application. The path is fixed only the first time, but the
     * class loader patch is attempted on every call and its result overwrites
     * nativeLibDirAppended.
     */
    public void initDsoDir(Context context) {
        if (context == null) {
            context = DingtalkBase.getInstance().getApplication();
        }
        if (context != null && TextUtils.isEmpty(dsoDir)) {
            dsoDir = StringUtils.concat(new String[]{context.getFilesDir().getAbsolutePath(),
                    File.separator, DSO_DIR_NAME});
        }
        // If no context was usable, dsoDir stays empty and the patch returns false with
        // appendError cleared.
        nativeLibDirAppended = appendNativeLibraryDir(dsoDir);
    }


    /**
     * Purges stale library files once the app version code has grown; it returns early when the
     * stored code is already at least the current one. The current code is stored only when the
     * background run reaches one of its exits, so a run that is interrupted before then is
     * repeated on a later call.
     */
    public void cleanUpOldDsos() {
        final int lastVersionCode =
                PreferenceUtilsV2.getIntDefault(CLEAN_UP_VERSION_KEY);
        final int currentVersionCode =
                AndTools.getVersionCode(
                        DingtalkBase.getInstance().getApplication());
        if (lastVersionCode >= currentVersionCode) {
            return;
        }
        AndTools.obtainThread(
                DynamicSoManager.class.getName(), 1).start(
                "cleanUpDso", new Runnable() {
                    @Override
                    public void run() {
                        DynamicSoUtils.log(
                                "[DsoCleanUp] start ...");
                        // The worker reads dsoDir when it runs, so the directory must have been
                        // set by initDsoDir or addDynamicSo beforehand.
                        final File directory = new File(dsoDir);
                        if (!directory.exists() || !directory.isDirectory()) {
                            PreferenceUtilsV2.setIntDefault(
                                    CLEAN_UP_VERSION_KEY, currentVersionCode);
                            DynamicSoUtils.log(
                                    "[DsoCleanUp] dso directory no exist");
                            return;
                        }
                        final File[] files = directory.listFiles();
                        if (files == null || files.length <= 0) {
                            PreferenceUtilsV2.setIntDefault(
                                    CLEAN_UP_VERSION_KEY, currentVersionCode);
                            DynamicSoUtils.log(
                                    "[DsoCleanUp] no dso files");
                            return;
                        }
                        final List<File> deleteFiles = new ArrayList<>();
                        for (final File file : files) {
                            if (isStaleDsoFile(file)) {
                                deleteFiles.add(file);
                            }
                        }
                        if (deleteFiles.isEmpty()) {
                            PreferenceUtilsV2.setIntDefault(
                                    CLEAN_UP_VERSION_KEY, currentVersionCode);
                            DynamicSoUtils.log(
                                    "[DsoCleanUp] no dso files need to delete");
                            return;
                        }
                        // Files are deleted one by one, and each outcome (invalid, success or
                        // failed) is reported separately. A failure neither stops the loop nor
                        // prevents the version code from being stored.
                        for (final File file : deleteFiles) {
                            if (file == null || !file.exists()) {
                                DynamicDsoCleanUpStatistics.reportCleanUpResult(file == null ? "" : file.getName(), "invalid");
                                DynamicSoUtils.log(
                                        "[DsoCleanUp] delete file invalid: ", file == null ? "" : file.getName());
                                continue;
                            }
                            if (file.delete()) {
                                DynamicDsoCleanUpStatistics.reportCleanUpResult(file.getName(), "success");
                                DynamicSoUtils.log(
                                        "[DsoCleanUp] deleted ", file.getName());
                            } else {
                                DynamicDsoCleanUpStatistics.reportCleanUpResult(file.getName(), "failed");
                                DynamicSoUtils.log(
                                        "[DsoCleanUp] delete ", file.getName(), " failed");
                            }
                        }
                        PreferenceUtilsV2.setIntDefault(
                                CLEAN_UP_VERSION_KEY, currentVersionCode);
                    }
                });
    }

    /**
     * A file is stale when it is a regular lib<name>.so file and either its name is typed IGNORE
     * or UNAVAILABLE, or no variant of it is registered for a supported ABI. For libfoo.so the
     * name checked is foo. Files with other names are never stale.
     */
    private boolean isStaleDsoFile(File f) {
        if (f == null || !f.isFile() || !f.exists()) {
            return false;
        }
        final String name = f.getName();
        if (!name.startsWith("lib") || !name.endsWith(".so")) {
            return false;
        }
        final String soName = name.substring("lib".length(), name.length() - ".so".length());
        // Covers the file name lib.so, whose stripped name is empty.
        if (TextUtils.isEmpty(soName)) {
            return false;
        }
        DynamicSoType type = soTypes.get(soName);
        if (type == DynamicSoType.IGNORE || type == DynamicSoType.UNAVAILABLE) {
            return true;
        }
        return findDynamicSo(soName) == null;
    }

    /**
     * Synchronously deletes <dsoDir>/<mapped name>, where foo maps to libfoo.so on Android, but
     * only when isStaleDsoFile agrees. A registered library that is not ignored or unavailable is
     * kept, and false is returned.
     */
    public boolean deleteSoSync(String soName) {
        if (TextUtils.isEmpty(soName)) {
            DynamicSoUtils.log("[deleteSync] so name empty");
            return false;
        }
        final File file = new File(StringUtils.concat(new String[]{dsoDir,
                File.separator, System.mapLibraryName(soName)}));
        if (isStaleDsoFile(file)) {
            boolean check = file.delete();
            DynamicSoUtils.log("[deleteSync] delete " + (check ? "success" : "failed"));
            return check;
        } else {
            DynamicSoUtils.log("[deleteSync] needn't delete");
        }
        return false;
    }


    // 动态注册jni so 到应用中
    private boolean appendNativeLibraryDir(String libraryDirPath) {
        // Appends libraryDirPath to the native library search path of this class's loader by
        // reflection, so that later loads by name also search the dso directory. The directory
        // goes after the existing entries. Any failure, including a reflection exception, returns
        // false and sets appendError.
        if (TextUtils.isEmpty(libraryDirPath)) {
            appendError = null;
            return false;
        }
        if (Build.VERSION.SDK_INT < 14) {
            appendError = "sdk version error";
            return false;
        }
        try {
            // The loader is read as a BaseDexClassLoader. Any reflection failure in this block is
            // caught below, and its message becomes appendError.
            final ClassLoader cl = this.getClass().getClassLoader();
            final Class<?> baseDexClassLoaderClass = Class.forName("dalvik.system.BaseDexClassLoader");
            final Field pathListField = baseDexClassLoaderClass.getDeclaredField("pathList");
            pathListField.setAccessible(true);
            final Object pathList = pathListField.get(cl);
            if (pathList == null) {
                appendError = "get pathList fail";
                return false;
            }
            final Class<?> dexPathListClass = Class.forName("dalvik.system.DexPathList");
            final Field nativeLibraryDirectoriesField = dexPathListClass.getDeclaredField("nativeLibraryDirectories");
            nativeLibraryDirectoriesField.setAccessible(true);
            Object nativeLibraryDirectories = nativeLibraryDirectoriesField.get(pathList);
            if (nativeLibraryDirectories == null) {
                appendError = "get nativeLibraryDirectories fail";
                return false;
            }
            // Depending on the platform version, the field is either a mutable List<File> that is
            // changed in place, or a File[] that must be replaced with a longer copy.
            if (nativeLibraryDirectories instanceof List<?>) {
                ((List<File>) nativeLibraryDirectories).add(new File(libraryDirPath));
            } else if (nativeLibraryDirectories instanceof File[]) {
                nativeLibraryDirectories = appendArrayElement((File[]) nativeLibraryDirectories, new File(libraryDirPath), File.class);
                nativeLibraryDirectoriesField.set(pathList, nativeLibraryDirectories);
            } else {
                appendError = "nativeLibraryDirectories type invalid";
                return false;
            }

            // Where this field exists, the directory is added to it as well; if the field is
            // absent, that is not an error.
            Field nativeLibraryPathElementsField = null;
            try {
                nativeLibraryPathElementsField = dexPathListClass.getDeclaredField("nativeLibraryPathElements");
            } catch (Exception e) {
                // the field may not exist
            }
            if (nativeLibraryPathElementsField != null) {
                nativeLibraryPathElementsField.setAccessible(true);
                Object nativeLibraryPathElements = nativeLibraryPathElementsField.get(pathList);
                // Failing here reports false even though the directory is already in
                // nativeLibraryDirectories.
                if (nativeLibraryPathElements == null) {
                    appendError = "get nativeLibraryPathElements fail";
                    return false;
                }
                Class/*PathList$Element*/ elementCls = null;
                Object element = null;
                // From API 26 the element is a NativeLibraryElement built from the directory
                // alone. Earlier versions use the general Element constructor with (directory,
                // true, null, null).
                if (Build.VERSION.SDK_INT >= 26) {
                    elementCls = Class.forName("dalvik.system.DexPathList$NativeLibraryElement");
                    Constructor elementCtor = elementCls.getConstructor(File.class);
                    elementCtor.setAccessible(true);
                    element = elementCtor.newInstance(new File(libraryDirPath));
                } else {
                    elementCls = Class.forName("dalvik.system.DexPathList$Element");
                    Constructor elementCtor = elementCls.getConstructor(File.class, boolean.class, File.class, Class.forName("dalvik.system.DexFile"));
                    elementCtor.setAccessible(true);
                    element = elementCtor.newInstance(new File(libraryDirPath), true, null, null);
                }
                nativeLibraryPathElements = (appendArrayElement((Object[]) nativeLibraryPathElements, element, elementCls));
                nativeLibraryPathElementsField.set(pathList, nativeLibraryPathElements);
            }
        } catch (Exception e) {
            e.printStackTrace();
            appendError = e.getMessage();
            return false;
        }

        return true;
    }

    /**
     * Returns a copy one element longer, with element in the last slot. For a 2-element array the
     * result has length 3 and element at index 2, and a null array gives a one-element array. The
     * copy is created with elementType so that Field.set accepts it for a typed array field; a
     * null type gives a plain Object[].
     */
    private static Object[] appendArrayElement(Object[] array, Object element, Class elementType) {
        int newSize = array != null ? (1 + array.length) : 1;
        Object[] newlyArray = (elementType == null) ? new Object[newSize] : (Object[]) Array.newInstance(elementType, newSize);
        if (array == null) {
            newlyArray[0] = element;
        } else {
            System.arraycopy(array, 0, newlyArray, 0, array.length);
            newlyArray[newlyArray.length - 1] = element;
        }
        return newlyArray;
    }
}
