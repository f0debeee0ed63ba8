/*
 * Stores and reloads sandbox state in the app's private files directory. Clipboard snapshots are
 * marshalled to parcel bytes, the inner scheme list is serialized as an object array, and the
 * policy JSON and share URLs are kept as raw text. The sys files hold the last system clip seen
 * and the plain files hold a clip the sandbox stored itself; resolveClipData compares the two to
 * decide which clip the caller gets. Policy text comes from the local file, from a decoded bundled
 * asset as fallback, or from a content provider. executeConfig parses it and pushes each flag into
 * the native controllers.
 */
package app.device;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;

import com.zenraria.sandbox.jni.PolicyHandler;
import com.zenraria.sandbox.jni.ScreenshotGuard;
import com.zenraria.sandbox.jni.ShareIntentFilter;
import com.zenraria.sandboxImpl.jni.H;
import com.samsung.android.content.clipboard.data.SemClipData;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 代表配置信息管理类。
 */
public class ConfigManager2 {

    /**
     * Only read, by the worker thread started in loadOnLineConfig.
     */
    private static NoOpHolder deviceInfo;

    /**
     * 保存ClipData数据
     * @param context 上下文对象
     * @param data 要保存的ClipData对象
     * @return 保存成功返回0
     */
    public static int saveCData(final Context context, ClipData data) {
        // A null clip means clear: the file is removed and 0 is returned, so hasCData becomes
        // false and loadCData returns null afterwards.
        if (data == null) {
            deleteConfigFile(context, "cdata.cfg");
            return 0;
        }
        byte[] streamData = null;
        // If marshalling throws, streamData stays null and writeConfigFile returns -1 without
        // opening the file, so any earlier snapshot stays on disk unchanged.
        try {
            streamData = ParcelHelper.marshall(data);
        } catch (Exception e) {
            SdkLog.e("SConfigManager", "sCDataLoc m Exception: " +
                    Log.getStackTraceString(e));
        }
        return writeConfigFile(context, streamData, "cdata.cfg");
    }

    /**
     * 判断是否存在ClipData的数据
     * @param context 上下文对象
     * @return 存在返回true
     */
    public static boolean hasCData(Context context) {
        // Only checks that the file exists, so a file that fails to unmarshal still counts;
        // loadCData can then return null while this returns true.
        File cacheDir = context.getFilesDir();
        File cfgFile = new File(cacheDir, "cdata.cfg");
        return cfgFile.exists();
    }

    /**
     * Same flow as saveCData but for a SemClipData kept in its own file, so the two clipboard
     * kinds never overwrite each other.
     */
    public static int saveSumCData(Context context, SemClipData data) {
        if (data == null) {
            deleteConfigFile(context, "sum_cdata.cfg");
            return 0;
        }
        byte[] streamData = null;
        try {
            streamData = ParcelHelper.marshall(data);
        } catch (Exception e) {
            SdkLog.e("SConfigManager", "sCDataLoc m Exception: " +
                    Log.getStackTraceString(e));
        }
        return writeConfigFile(context, streamData, "sum_cdata.cfg");
    }

    /**
     * 保存文件到本地
     * @param content 字节数组
     * @param fileName 文件名
     * @return 保存成功为0
     */
    private static int writeConfigFile(final Context context, byte[] content,
                                       final String fileName) {
        // A null array comes from a failed marshal upstream; callers get the same -1 they get for
        // a failed write.
        if (content == null) {
            return -1;
        }
        FileOutputStream fos = null;
        try {
            File cacheDir = context.getFilesDir();
            File cfgFile = new File(cacheDir, fileName);
            if (!cfgFile.exists()) {
                cfgFile.createNewFile();
            }
            // The stream is opened without append, which truncates, so each save replaces the
            // whole previous snapshot rather than adding to it.
            fos = new FileOutputStream(cfgFile);
            fos.write(content);
        } catch (Exception e) {
            SdkLog.e("SConfigManager", "sCDataLoc w exception: " + e);
            // The finally block still runs before this -1 is returned, so a stream that was opened
            // gets closed.
            return -1;
        } finally {
            if (fos != null) {
                try {
                    // Flush and close run on success and failure alike; a close failure is only
                    // logged and does not turn a returned 0 into an error.
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    SdkLog.e("SConfigManager", "sCDataLoc c exception: " + e);
                }
            }
        }
        return 0;
    }

    /**
     * sysClipData is the last recorded system clip and cData the sandbox's stored clip. Example:
     * the system clip changes from a saved S to a new X. X is recorded as the system clip, the
     * stored clip is deleted because S existed, the reload finds nothing, and X is returned. If X
     * equals S, nothing is written and the stored clip, if any, wins over X.
     */
    public static ClipData resolveClipData(final ClipData clipData) {
        ClipData sysClipData = loadSysCData(H.getContext());
        ClipData cData = loadCData(H.getContext());
        // Only the lengths of the toString text are logged, never the clip contents.
        String pcsd = "null";
        if (clipData != null) {
            pcsd = clipData.toString().length() + "";
        }
        SdkLog.i("SConfigManager", "pcsd = " + pcsd);
        SdkLog.i("SConfigManager", "pclsd = " + (sysClipData != null ? sysClipData.toString().length() + "" : "null"));
        SdkLog.i("SConfigManager", "pcld = " + (clipData != null ? clipData.toString().length() + "" : "null"));
        // Clips are compared by their toString text, not by identity. A null incoming clip skips
        // this block entirely and falls through to the stored clip.
        if (clipData != null && (sysClipData == null || !clipData.toString().equals(sysClipData.toString()))) {
            // An incoming clip equal to the stored sandbox clip is returned at once, and the
            // recorded system clip is left unchanged.
            if (cData != null && clipData.toString().equals(cData.toString())) {
                SdkLog.i("SConfigManager", "getPC ret s");
                return clipData;
            }
            // Remember the new system clip and drop the stored local one
            ConfigManager2.saveSysCData(H.getContext(), clipData);
            // When no system clip was recorded before, the stored clip is kept. Only a change away
            // from an earlier recorded system clip deletes it.
            if (null != sysClipData) {
                ConfigManager2.saveCData(H.getContext(), null);
            }
        }
        // Reloaded because the step above may have deleted the file. The stored clip is returned
        // if it survived; otherwise the incoming clip is returned, which may be null.
        cData = loadCData(H.getContext());
        if (cData != null) {
            return cData;
        }
        return clipData;
    }

    /**
     * Reads back the Object[] written by writeWhiteList and wraps it in a fixed-size list view.
     * Any I/O or class error yields null, including the EOF raised for an empty file just created
     * by createNewFile.
     */
    private static <E> List<E> readWhiteList(File fileName) {
        try (FileInputStream fis = new FileInputStream(fileName);
             ObjectInputStream inputStream = new ObjectInputStream(fis)) {
            return Arrays.asList((E[]) inputStream.readObject());
        } catch (IOException | ClassNotFoundException e) {
            SdkLog.e("SConfigManager", "exception in removeInnerSchemeWhiteList:" + Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * 清除本地配置
     */
    public static void clearLocalConfig(Context context) {
        // Deletes only the saved policy file. After this, loadConfigFromLocal falls back to the
        // decoded bundled asset.
        try {
            SdkLog.d("SConfigManager", "==clearLocalConfig==");

            File cacheDir = context.getFilesDir();
            File configFile = new File(cacheDir, "sandboxConfig.cfg");
            if (configFile.exists()) {
                configFile.delete();
            }
        } catch (Exception e) {
            SdkLog.d("SConfigManager", "==clearLocalConfig exception===" + e);
        }
    }

    /**
     * 执行策略设置
     *
     * @param json 设置 json
     */
    public static void executeConfig(String json, final boolean isFirstLoad) {
        // Stops early, applying no wrapping flag, in four cases: the JSON is empty, the parser
        // returns null, a watermark section is present without both login id and common name, or
        // there is no wrapping section.
        SdkLog.d("SConfigManager", "==executeConfig==json：" + json);
        try {
            if (TextUtils.isEmpty(json)) {
                return;
            }

            SandboxConfig sc = SandboxConfigParser.parseSandboxConfig(json);

            if (sc == null) {
                return;
            }

            String loginId = SandboxPrefs.getInstance().getValue("login_id");
            String commonName = SandboxPrefs.getInstance().getValue("common_name_key");

            SdkLog.d("SConfigManager", " user_profile_phone_num = "
                    + SandboxPrefs.getInstance().getValue("sandbox_user_profile_num")
                    + " loginId = " + loginId + " commonName = " + commonName);

            WatermarkConfig watermarkConfig = sc.watermarkConf;
            SdkLog.d("SConfigManager", "==executeConfig==wmConfig===" + watermarkConfig);
            // Only the presence of a watermark section matters here. With one, both the stored
            // login id and the common name must be non-empty, or the whole config is dropped.
            if (null != watermarkConfig) {
                SdkLog.d("SConfigManager", "==executeConfig==setWatermarkConfig===");
                if (TextUtils.isEmpty(loginId)) {
                    SdkLog.d("SConfigManager", "==executeConfig==loginId is null：");
                    return;
                }
                if (TextUtils.isEmpty(commonName)) {
                    SdkLog.d("SConfigManager", "==executeConfig==commonName is null：");
                    return;
                }
            }

            // Wrapping config
            WrappConfig2 wrappingConfig = sc.wrapConfig;
            SdkLog.d("SConfigManager", "==executeConfig==wrappingConfig===" + wrappingConfig);
            if (null == wrappingConfig) {
                return;
            }
            SdkLog.d("SConfigManager", "==executeConfig==start setting wrapping config===");
            // blue tooth
            CoralController.setBluetoothEnabled(TextUtils.isEmpty(wrappingConfig.bluetooth) || wrappingConfig.bluetooth.equals("1"));
            // camera
            CoralController.setCameraEnabled(TextUtils.isEmpty(wrappingConfig.camera) || wrappingConfig.camera.equals("1"));
            // mic
            CoralController.setMicEnabled(TextUtils.isEmpty(wrappingConfig.microphone) || wrappingConfig.microphone.equals("1"));
            // clipboard
            CoralController.setShareCut(1 == wrappingConfig.past ? 0 : wrappingConfig.past);
            // screenshot
            ScreenshotGuard.setEnabled(TextUtils.isEmpty(wrappingConfig.screenShot) || wrappingConfig.screenShot.equals("1"));

            // An empty openIn defaults to 2. A non-numeric value throws NumberFormatException,
            // which the outer catch absorbs, skipping the whitelist, data isolation and every
            // later step.
            int openIn = TextUtils.isEmpty(wrappingConfig.openIn) ? 2 : Integer.parseInt(wrappingConfig.openIn);
            ShareIntentFilter.setEnableShare(openIn);
            ShareIntentFilter.setWhitelist(wrappingConfig.urlWhitelist);
            // data isolation
            SdkLog.d("SConfigManager", "wrappingConfig.dataIsolation=" + wrappingConfig.dataIsolation);
            // Redirection is enabled when dataIsolation is empty or "0". This is the opposite
            // sense of the device flags above, where "1" turns a feature on.
            H.setRedirectPathEnable(TextUtils.isEmpty(wrappingConfig.dataIsolation)
                    || wrappingConfig.dataIsolation.equals("0"));

            CoralController.setCallPrintEnabled(wrappingConfig.enableCallPrint == 1);

            // On the first-load pass, network restriction is forced off and the method returns
            // here. clearData and enableApp are therefore only acted on in calls with isFirstLoad
            // false.
            if (isFirstLoad) {
                SdkLog.d("SConfigManager", "==executeConfig==first load local config===can not restrict network==");
                CoralController.setRestrictNetwork(false);
                return;
            }

            //clear Data
            String clearApp = sc.clearData;
            // App data is cleared only when a previous flag was recorded and the new flag differs;
            // the first flag ever seen is just stored. Example: stored "a" and new "b" clears data
            // and stores "b". Stored empty and new "b" only stores "b".
            String lastClearApp = SandboxPrefs.getInstance().getValue("last_clear_app_flag");
            SdkLog.d("SConfigManager", "==executeConfig==clearData===" + clearApp + "  lastClearApp:" + lastClearApp);
            if (!TextUtils.isEmpty(lastClearApp)) {
                if (!clearApp.equals(lastClearApp)) {
                    CleanupHelper.clearAppData(SandboxSdkImpl.getAppContext());
                }
            }
            SandboxPrefs.getInstance().putValue("last_clear_app_flag", clearApp);

            //enable/disable App
            int enableApp = sc.enableApp; //int类型 0：禁止运行
            SdkLog.d("SConfigManager", "==executeConfig==enableApp===" + enableApp);
            // A value of 0 posts message 10023 to a handler on the main looper at once. After 3000
            // ms the same handler runs onAppExit on the main thread.
            if (enableApp == 0) {
                PolicyHandler policyHandler = new PolicyHandler(Looper.getMainLooper());
                policyHandler.sendEmptyMessage(10023);
                SdkLog.d("SConfigManager", "==executeConfig==禁用应用，3s后退出应用====");
                policyHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SandboxSdkImpl.getInstance().onAppExit();
                    }
                }, 3000);
            }
        } catch (Exception e) {
            SdkLog.e("SConfigManager", "exception in:" + Log.getStackTraceString(e));
        }

        SdkLog.d("SConfigManager", "==executeConfig==finished setting wrapping config===");
    }

    /**
     * 添加内部 scheme 白名单
     */
    public static boolean addInnerSchemeWhiteList(Context context, List<String> contents) {
        // Merges the given schemes into the stored list. Stored order is kept and each new item is
        // appended once. Example: stored [a,b] and contents [b,c,c] writes [a,b,c], because
        // contains is checked against the growing list.
        SdkLog.d("SConfigManager", "======addInnerSchemeWhiteList======");
        try {
            File cacheDir = context.getFilesDir();
            File configFile = new File(cacheDir, "sbScheme.cfg");
            // A freshly created file is empty, so getInnerSchemeWhiteList returns null for it and
            // the merge starts from an empty list.
            if (!configFile.exists()) {
                boolean newFileResult = configFile.createNewFile();
                SdkLog.d("SConfigManager", "======create file======" + newFileResult);
            }

            // Copied into an ArrayList because readWhiteList returns a fixed-size list that cannot
            // grow.
            List<String> schemeList = new ArrayList<>();
            List<String> cachedSchemeList = getInnerSchemeWhiteList(context);
            if (null != cachedSchemeList) {
                schemeList.addAll(cachedSchemeList);
                SdkLog.d("SConfigManager", "======get cached scheme list======"
                        + TextUtils.join(",", schemeList));
            }

            // A null contents list throws inside the try, and the method ends by returning false.
            for (String item : contents) {
                if (!schemeList.contains(item)) {
                    schemeList.add(item);
                }
            }

            // The whole merged list is rewritten, replacing the file. The result reports only
            // whether that write succeeded.
            boolean result = writeWhiteList(schemeList, configFile);

            SdkLog.d("SConfigManager", "======addInnerSchemeWhiteList to file result======" + result);

            return result;
        } catch (Exception e) {
            SdkLog.e("SConfigManager", "exception in addInnerSchemeWhiteList:" + Log.getStackTraceString(e));
        }

        return false;
    }

    /**
     * Serializes the list as a plain Object[] of strings with ObjectOutputStream, the form
     * readWhiteList casts back. Each call truncates the file first.
     */
    private static <T> boolean writeWhiteList(List<String> cachedSchemeList, File configFile) {
        try {
            Object[] arr = cachedSchemeList.toArray();
            try (FileOutputStream fos = new FileOutputStream(configFile);
                 ObjectOutputStream oos = new ObjectOutputStream(fos)) {
                oos.writeObject(arr);
                oos.flush();
            }
        } catch (IOException e) {
            SdkLog.e("SConfigManager", "exception in removeInnerSchemeWhiteList:" + Log.getStackTraceString(e));
            return false;
        }

        return true;
    }

    /**
     * 获取本地文件
     * @param context 上下文对象
     * @param fileName 文件名
     * @return 文件的字节数组
     */
    private static byte[] readConfigFile(final Context context, final String fileName) {
        // Reads the whole file into memory in 2048-byte chunks. It returns null both when the file
        // is missing and when any read fails, so callers treat both as no stored data.
        byte[] streamContent = null;
        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;
        try {
            File cacheDir = context.getFilesDir();
            File cfgFile = new File(cacheDir, fileName);
            if (!cfgFile.exists()) {
                return null;
            }
            fis = new FileInputStream(cfgFile);
            byte[] temp = new byte[2048];
            int len;
            bos = new ByteArrayOutputStream();
            while ((len = fis.read(temp)) != -1) {
                bos.write(temp, 0, len);
            }

            streamContent = bos.toByteArray();
        } catch (Exception e) {
            SdkLog.e("SConfigManager", "lCDataLoc g exception: " + e);
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                SdkLog.e("SConfigManager", "lCDataLoc c exception: " + e);
            }
        }
        return streamContent;
    }

    /**
     * 保存系统ClipData数据
     * @param context 上下文对象
     * @param data 需要保存的数据
     * @return 保存成功返回0
     */
    public static int saveSysCData(Context context, final ClipData data) {
        // Null deletes the recorded system clip. The next resolveClipData then treats any incoming
        // clip as new, without deleting the stored clip.
        if (data == null) {
            deleteConfigFile(context, "sys_cdata.cfg");
            return 0;
        }
        byte[] streamData = null;
        try {
            streamData = ParcelHelper.marshall(data);
        } catch (Exception e) {
            SdkLog.e("SConfigManager", "sCDataLoc m Exception: " +
                    Log.getStackTraceString(e));
        }

        return writeConfigFile(context, streamData, "sys_cdata.cfg");
    }

    /**
     * SemClipData counterpart of saveSysCData, kept in its own file.
     */
    public static int saveSumSysCData(Context context, SemClipData data) {
        if (data == null) {
            deleteConfigFile(context, "sum_sys_cdata.cfg");
            return 0;
        }
        byte[] streamData = null;
        try {
            streamData = ParcelHelper.marshall(data);
        } catch (Exception e) {
            SdkLog.e("SConfigManager", "sCDataLoc m Exception: " +
                    Log.getStackTraceString(e));
        }
        return writeConfigFile(context, streamData, "sum_sys_cdata.cfg");
    }

    /**
     * After this deletion, loadShareUrlsFromLocal falls back to the decoded offline policy asset.
     */
    public static void clearLocalShareUrls(Context context) {
        try {
            SdkLog.d("SConfigManager", "==clearLocalShareUrls==");

            File cacheDir = context.getFilesDir();
            File configFile = new File(cacheDir, "sandboxShareUrls.cfg");
            if (configFile.exists()) {
                configFile.delete();
            }
        } catch (Exception e) {
            SdkLog.d("SConfigManager", "==clearLocalShareUrls exception===" + e);
        }
    }

    private static void deleteConfigFile(Context context, String fileName) {
        File cacheDir = context.getFilesDir();
        File cfgFile = new File(cacheDir, fileName);
        if (cfgFile.exists()) {
            cfgFile.delete();
        }
    }

    /**
     * 移除内部 scheme 白名单
     */
    public static boolean removeInnerSchemeWhiteList(Context context, List<String> contents) {
        // Returns false without writing when no list can be read, including the case of a file
        // just created empty above. Otherwise remove drops the first matching occurrence of each
        // given item, and the file is rewritten.
        SdkLog.d("SConfigManager", "======removeInnerSchemeWhiteList======");

        try {
            File cacheDir = context.getFilesDir();
            File configFile = new File(cacheDir, "sbScheme.cfg");
            if (!configFile.exists()) {
                boolean newFileResult = configFile.createNewFile();
                SdkLog.d("SConfigManager", "======create file======" + newFileResult);
            }

            List<String> schemeList = new ArrayList<>();
            List<String> cachedSchemeList = getInnerSchemeWhiteList(context);
            if (null != cachedSchemeList) {
                schemeList.addAll(cachedSchemeList);

                for (String item : contents) {
                    if (schemeList.contains(item)) {
                        schemeList.remove(item);
                    }
                }

                boolean result = writeWhiteList(schemeList, configFile);

                SdkLog.d("SConfigManager", "======removeInnerSchemeWhiteList to file result======" + result);

                return result;
            }
        } catch (Exception e) {
            SdkLog.i("SConfigManager", "exception in removeInnerSchemeWhiteList:" + e.getMessage());
        }

        return false;
    }

    /**
     * Returns null both for a missing file and for an unreadable one, so callers cannot tell the
     * two apart. A returned list is fixed-size and must be copied before it is changed.
     */
    public static List<String> getInnerSchemeWhiteList(Context context) {
        SdkLog.d("SConfigManager", "get inner scheme whitelist");

        try {
            File cacheDir = context.getFilesDir();
            File configFile = new File(cacheDir, "sbScheme.cfg");
            if (!configFile.exists()) {
                return null;
            }

            return readWhiteList(configFile);
        } catch (Exception e) {
            SdkLog.e("SConfigManager", "exception in getInnerSchemeWhiteList:" +Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * 保存configer到本地
     * @param context 上下文对象
     * @param result 需要保存的数据
     */
    static void saveConfigToLocal(Context context, String result) {
        // Writes the policy text with the platform default charset, truncating any earlier file;
        // loadConfigFromLocal decodes it with the same default. A null result throws inside the
        // try and is only logged.
        try {
            SdkLog.d("SConfigManager", "==saveConfig2Local==");

            File cacheDir = context.getFilesDir();
            File configFile = new File(cacheDir, "sandboxConfig.cfg");
            if (!configFile.exists()) {
                configFile.createNewFile();
            }

            FileOutputStream fos = new FileOutputStream(configFile);
            fos.write(result.getBytes());
            fos.flush();
            fos.close();

        } catch (Exception e) {
            SdkLog.d("SConfigManager", "==saveConfig2Local exception===" + e);
        }
    }

    /**
     * 保存Share url到本地文件
     * @param context 上下文对象
     * @param result 需要保存的数据
     */
    static void saveShareUrlToLocal(Context context, String result) {
        // Same write path as saveConfigToLocal, but into the separate share-URL file.
        try {
            SdkLog.d("SConfigManager", "==saveShareUrl2Local==");

            File cacheDir = context.getFilesDir();
            File configFile = new File(cacheDir, "sandboxShareUrls.cfg");
            if (!configFile.exists()) {
                configFile.createNewFile();
            }

            FileOutputStream fos = new FileOutputStream(configFile);
            fos.write(result.getBytes());
            fos.flush();
            fos.close();

        } catch (Exception e) {
            SdkLog.d("SConfigManager", "==saveConfig2Local exception===" + e);
        }
    }

    /**
     * 判断是否存在sum ClipData
     * @param context 上下文对象
     * @return 存在就是true
     */
    public static boolean hasSumCData(Context context) {
        // Like hasCData, this only checks existence, for the SemClipData snapshot file.
        File cacheDir = context.getFilesDir();
        File cfgFile = new File(cacheDir, "sum_cdata.cfg");
        return cfgFile.exists();
    }

    public static void loadPolicyAndExecute(final Context context) {
        SdkLog.d("SConfigManager", "===loadPolicyAndExecute==");
        // Runs on a new plain thread, so the native setters in executeConfig are called off the
        // main thread. The enableApp branch that posts to the main looper is skipped on this
        // first-load pass.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String conf = loadConfigFromLocal(context);
                SdkLog.d("SConfigManager", "===loadConfigFromLocal==" + conf);
                executeConfig(conf, true);
            }
        }).start();
    }

    /**
     * 获取保存的ClipData数据
     * @param context 上下文对象
     * @return 返回保存的ClipData
     */
    public static ClipData loadCData(final Context context) {
        // Bytes go into a Parcel through ParcelHelper and the clip is rebuilt with
        // ClipData.CREATOR. A missing file, a failed read or bytes that fail to parse all give
        // null.
        byte[] streamData = readConfigFile(context, "cdata.cfg");
        if (streamData == null) {
            return null;
        }
        ClipData clipData = null;
        try {
            Parcel pas = ParcelHelper.unmarshall(streamData);
            clipData = ClipData.CREATOR.createFromParcel(pas);
        } catch (Exception e) {
            SdkLog.e("SConfigManager", "lCDataLoc u Exception: " +
                    Log.getStackTraceString(e));
        }

        return clipData;
    }

    /**
     * SemClipData version of loadCData, rebuilt with SemClipData.CREATOR from its own file.
     */
    public static SemClipData loadSumCData(Context context) {
        byte[] streamData = readConfigFile(context, "sum_cdata.cfg");
        if (streamData == null) {
            return null;
        }
        SemClipData clipData = null;
        try {
            Parcel pas = ParcelHelper.unmarshall(streamData);
            clipData = SemClipData.CREATOR.createFromParcel(pas);
        } catch (Exception e) {
            SdkLog.e("SConfigManager", "lCDataLoc u Exception: " +
                    Log.getStackTraceString(e));
        }

        return clipData;
    }

    /**
     * Reads the recorded SemClipData system clip; it has the same null rules as loadCData.
     */
    public static SemClipData loadSumSysCData(Context context) {
        byte[] streamData = readConfigFile(context, "sum_sys_cdata.cfg");
        if (streamData == null) {
            return null;
        }
        SemClipData clipData = null;
        try {
            Parcel pas = ParcelHelper.unmarshall(streamData);
            clipData = SemClipData.CREATOR.createFromParcel(pas);
        } catch (Exception e) {
            SdkLog.e("SConfigManager", "lCDataLoc u Exception: " +
                    Log.getStackTraceString(e));
        }

        return clipData;
    }

    /**
     * 加载系统ClipData数据
     * @param context 上下文对象
     * @return 返回保存的ClipData对象
     */
    public static ClipData loadSysCData(Context context) {
        // Returns the system clip recorded by saveSysCData, or null; resolveClipData compares
        // incoming clips against this.
        byte[] streamData = readConfigFile(context, "sys_cdata.cfg");
        if (streamData == null) {
            return null;
        }
        ClipData clipData = null;
        try {
            Parcel pas = ParcelHelper.unmarshall(streamData);
            clipData = ClipData.CREATOR.createFromParcel(pas);
        } catch (Exception e) {
            SdkLog.e("SConfigManager", "lCDataLoc u Exception: " +
                    Log.getStackTraceString(e));
        }
        return clipData;
    }

    /**
     * 加载本地配置
     *
     * @return 配置信息
     */
    public static String loadConfigFromLocal(Context context) {
        // Falls back to the decoded asset both when the saved file is missing and when reading it
        // throws. Bytes are decoded with the platform default charset, matching saveConfigToLocal.
        try {
            File cacheDir = context.getFilesDir();
            File configFile = new File(cacheDir, "sandboxConfig.cfg");
            if (!configFile.exists()) {
                SdkLog.d("SConfigManager", "cacheDir not exist,load offline");

                return loadOfflineConfig(context);
            }

            FileInputStream fis = new FileInputStream(configFile);

            byte[] temp = new byte[512];
            int len;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while ((len = fis.read(temp)) != -1) {
                bos.write(temp, 0, len);
            }

            byte[] arr = bos.toByteArray();
            bos.close();
            fis.close();

            SdkLog.d("SConfigManager", "==loadConfigFromLocal==" + new String(arr));

            return new String(arr);
        } catch (Exception e) {
            SdkLog.e("SConfigManager", "==loadConfigFromLocal exception===" + e);
        }

        return loadOfflineConfig(context);
    }

    /**
     * 通过 ContentProvider 获取配置信息
     *
     * @return 配置信息
     */
    public static String loadConfigFromProvider(Context context) {
        SdkLog.d("SConfigManager", "==loadConfigFromProvider===");
        try {
            String packageName = context.getPackageName();
            String uri = "content://" + packageName + ".uem.sandbox.provider.config/appconfig";
            SdkLog.d("SConfigManager", "==loadConfigFromProvider=content==" + uri);
            ContentResolver contentResolver = context.getContentResolver();
            Uri contentUri = Uri.parse(uri);
            Cursor cursor = contentResolver.query(contentUri, null, null, new String[]{packageName}, null);
            // Only column index 1 of the first row is read, and that value may be null. An empty
            // cursor yields "", and a null cursor or an exception falls through to "".
            if (cursor != null) {
                String result = "";
                if (cursor.moveToFirst()) {
                    result = cursor.getString(1);
                }
                cursor.close();
                return result;
            }
        } catch (Exception e) {
            SdkLog.e("SConfigManager", "Exception in:" + Log.getStackTraceString(e));
        }

        return "";
    }

    /**
     * 获取离线配置
     *
     * @param context 上下文对象
     * @return 配置信息
     */
    private static String loadOfflineConfig(Context context) {
        // Reads the bundled asset line by line and joins the lines with no separator before
        // decoding, so line breaks are dropped. If the asset cannot be opened, the decoder
        // receives an empty string.
        SdkLog.d("SConfigManager", "load offline config");

        StringBuilder builder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(assetManager.open("sandboxConfig.cfg")))) {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }

        } catch (IOException e) {
        }

        return OfflineConfigDecoder.decode(builder.toString());
    }

    /**
     * 获取在线配置
     *
     * @param context 上下文对象
     */
    public static void loadOnLineConfig(final Context context) {
        // The outer catch covers only creating and starting the thread; exceptions thrown inside
        // run are not caught there.
        SdkLog.d("SConfigManager", "==loadOnLineConfig===");
        try {
            new Thread() {
                @Override
                public void run() {
                    String config = loadConfigFromProvider(context);
                    SdkLog.d("SConfigManager", "==loadConfigFromProvider==config===" + config);
                    if (!TextUtils.isEmpty(config)) {
                        return;
                    }

                    SdkLog.d("SConfigManager", "==loadOnLineConfig==deviceInfo===" + deviceInfo);
                    // deviceInfo is never assigned in this class, so this branch is not taken
                    if (null != deviceInfo) {
                        throw null;
                    }

                }
            }.start();
        } catch (Exception e) {
            SdkLog.e("SConfigManager", "Exception in:" + Log.getStackTraceString(e));
        }
    }

    /**
     * Falls back to loadOfflineConfig, the same decoded policy asset used for the config, when the
     * share-URL file is missing or reading it fails.
     */
    public static String loadShareUrlsFromLocal(Context context) {
        try {
            File cacheDir = context.getFilesDir();
            File configFile = new File(cacheDir, "sandboxShareUrls.cfg");
            if (!configFile.exists()) {
                SdkLog.d("SConfigManager", "cacheDir not exist, load offline");

                return loadOfflineConfig(context);
            }

            FileInputStream fis = new FileInputStream(configFile);

            byte[] temp = new byte[512];
            int len;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while ((len = fis.read(temp)) != -1) {
                bos.write(temp, 0, len);
            }

            byte[] arr = bos.toByteArray();
            bos.close();
            fis.close();

            SdkLog.d("SConfigManager", "==loadShareUrlsFromLocal==" + new String(arr));

            return new String(arr);
        } catch (Exception e) {
            SdkLog.e("SConfigManager", "==loadShareUrlsFromLocal exception===" + e);
        }

        return loadOfflineConfig(context);
    }
}
