/*
 * Resolves one identifier string for the app by checking a fixed chain of stored copies and a
 * SharedPreferences value. getUmid reads the preference once, then tries each copy in order and
 * stops at the first non-empty one, which getRealUmid reconciles with the preference. If no copy
 * is found, it falls back to the preference or to the native helper. The chosen value is then
 * passed to a background save across the same locations, started on a new thread per call. The
 * class lock keeps concurrent writers from interleaving their saves.
 */
package com.zenraria.umid;

import android.content.Context;
import android.text.TextUtils;

import com.zenraria.emmsdk.consts.NsLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

public class UmidStore {

    private static String readExternalUmid(Context context){
        String umid = null;
        // Points into the app-specific external files area; getExternalFilesDir returns null when
        // that storage is unavailable, and then the read is skipped and null is returned.
        File file = context.getExternalFilesDir("dingguard");
        if(file!=null){
            File externalDir = new File(file, ".dingguardUId");
            umid = readFile(externalDir);
        }
        return umid;
    }

    /**
     * Callers pass a non-empty storedUmid, so the equals call cannot fail on null. The preference
     * wins over the stored copy: stored "A" with preference "B" yields "B", which resolveAndStore
     * then hands to the background save. An empty preference adopts the stored copy and saves it
     * to the preference.
     */
    private static String getRealUmid(String storedUmid, String prefValue, Context context)
    {
        String umid = null;
        if (TextUtils.isEmpty(prefValue))
        {
            umid = storedUmid;
            setPrefValue(umid, context);
        }
        else
        {
            if (storedUmid.equals(prefValue))
            {
                umid = storedUmid;
            }
            else
            {
                umid = prefValue;

            }
        }
        return umid;
    }

    /**
     * 确定最终 umid 并同步保存到各存储位置
     */
    private static String resolveAndStore(String storedUmid, String prefValue, Context context)
    {
        String umid = getRealUmid(storedUmid, prefValue, context);
        // Runs asynchronously, so the files may still hold the old value when this method returns.
        setStorageData(umid, context);
        return umid;
    }


    /**
     * Yields "/." followed by the hash of the package name plus the suffix, so each app and each
     * location gets its own dot-prefixed name; a null hash would appear as the text "null".
     */
    private static String buildFileName(Context context, String suffix)
    {
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("/");
        localStringBuilder.append(".");
        localStringBuilder.append(HashUtil.hash(new StringBuilder().append(context.getPackageName()).append(suffix).toString()));
        return localStringBuilder.toString();
    }

    /**
     * Prefixes the key with the package name; for example, key sp_key_umid under package
     * com.example becomes com.example_sp_key_umid.
     */
    private static String keyName(Context mContext, String key)
    {
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append(mContext.getPackageName());
        localStringBuilder.append("_");
        localStringBuilder.append(key);
        return localStringBuilder.toString();
    }
    private static String readDocumentUmid(Context context)
    {
        return readFromStorage("/Documents/.dingguard", buildFileName(context, "duid.wu"));
    }
    private static String readFromStorage(String path, String fileName){
        return null;
    }
    /**
     * Creates the file when it is missing, so a first read leaves an empty file behind and returns
     * an empty string. Any exception is logged and also yields an empty string, which callers
     * treat as not found.
     */
    private static String readFile(File file){
        String result = "";
        FileInputStream inputStream = null;
        try {
            if (!file.exists()) file.createNewFile();
            inputStream = new FileInputStream(file);
            String temp = "";

            int len = 0;
            byte[] data = new byte[1024];
            while ((len = inputStream.read(data)) != -1) {
                temp = new String(data, 0, len);
            }
            result = temp;
        } catch (Exception e) {
            NsLog.i("DGDManager", "getStorageData IO e " + e.getMessage());
        }finally{
            if(inputStream != null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    NsLog.e("DGDManager","exception:"+e);
                }
            }
        }
        return result;
    }
    private static String readHuaweiUmid(Context context){
        return readFromStorage("/Huawei/.dingguard", buildFileName(context, "qdgx.dese"));
    }

    private static String readDcimUmid(Context context){
        return readFromStorage("/DCIM/.dingguard", buildFileName(context, "uuid.bdb"));
    }

    private static String readSelfUmid(Context context){
        return readFromStorage("/.self/.dingguard", buildFileName(context, "ddid.qie"));
    }
    private static String readRootUmid(Context context){
        return readFromStorage("", buildFileName(context, "umid.dbb"));
    }

    /**
     * 获取 应用的 umid 逻辑
     * @param ctx
     * @return
     */
    public static String getUmid(Context ctx) {
        if(ctx==null){
            return null;
        }
        String id = null;
        // Read once up front with an empty default; the same value goes to every reconcile step
        // below and to the final fallback.
        String prefValue = UmidPrefs.getPrefValue(ctx, keyName(ctx, "sp_key_umid"), "");
        // Each location is tried only after the previous one came back empty, so the first
        // non-empty copy decides the identifier.
        String rootUmid = readRootUmid(ctx);
        if(!TextUtils.isEmpty(rootUmid)){
            id = resolveAndStore(rootUmid, prefValue, ctx);
            NsLog.d("DGDManager", "get umid succed in Storage ---- umid == " + id);
        }else{
            rootUmid = readDcimUmid(ctx);
            if(!TextUtils.isEmpty(rootUmid)){
                id = resolveAndStore(rootUmid, prefValue, ctx);
                NsLog.d("DGDManager", "get umid succed in media Storage ---- umid == " + id);
            }else{
                rootUmid = readDocumentUmid(ctx);
                if(!TextUtils.isEmpty(rootUmid)){
                    id = resolveAndStore(rootUmid, prefValue, ctx);
                    NsLog.d("DGDManager", "get umid succed in doc Storage ---- umid == " + id);
                }else{
                    rootUmid = readHuaweiUmid(ctx);
                    if(!TextUtils.isEmpty(rootUmid)){
                        id = resolveAndStore(rootUmid, prefValue, ctx);
                        NsLog.d("DGDManager", "get umid succed in h Storage ---- umid == " + id);
                    }else {
                        rootUmid = readSelfUmid(ctx);
                        if(!TextUtils.isEmpty(rootUmid)){
                            id = resolveAndStore(rootUmid, prefValue, ctx);
                            NsLog.d("DGDManager", "get umid succed in self Storage ---- umid == " + id);
                        }else{
                            rootUmid = readExternalUmid(ctx);
                            if(!TextUtils.isEmpty(rootUmid)){
                                id = resolveAndStore(rootUmid, prefValue, ctx);
                                NsLog.d("DGDManager", "get umid succed in external ---- umid == " + id);
                            }else{
                                // native too
                                String  umidStr = TextUtils.isEmpty(prefValue) ? NativeHelper.getUmidString(ctx) : prefValue;
                                NsLog.d("DGDManager", "s3 n id = "+umidStr);
                                // The fallback prefers an existing preference and only otherwise
                                // asks the native helper, whose result is null when its library
                                // failed to load. Whatever was chosen is written to the preference
                                // and handed to setStorageData, which skips empty values.
                                setPrefValue(umidStr, ctx);
                                setStorageData(umidStr, ctx);
                                return umidStr;
                            }
                        }
                    }

                }
            }
        }
        return id;
    }

    private static void setPrefValue(String umid, Context mContext)
    {
        UmidPrefs.putPrefValue(mContext, keyName(mContext, "sp_key_umid"), umid);
        NsLog.d("DGDManager", "save umid succed in SharedPreference");
    }
    /**
     * Overwrites rather than appends, so the file holds only the latest identifier; I/O failures
     * are logged and swallowed.
     */
    private static void saveData(String umid, File file)
    {
        try
        {
            if (!file.exists())
                file.createNewFile();
            FileWriter localFileWriter = new FileWriter(file, false);
            try {
                localFileWriter.write(umid);
            } finally {
                localFileWriter.close();
            }
            NsLog.d("DGDManager", "save umid succed in Storage");
        }
        catch (IOException e)
        {
            NsLog.i("DGDManager", "saveData e " + e.getMessage());
        }

    }

    private static void saveInStorage(String umid, String path, String fileName)
    {
        // 仅做读取检查，不写入
        TextUtils.isEmpty(readFromStorage(path, fileName));
    }

    private static void saveExternalUmid(String umid, Context context){
        File file = context.getExternalFilesDir("dingguard");
        if(file!=null){
            File externalDir = new File(file, ".dingguardUId");
            saveData(umid, externalDir);
        }
    }

    private static void saveDocumentUmid(String umid, Context context){
        saveInStorage(umid, "/Documents/.dingguard", buildFileName(context, "duid.wu"));
    }

    private static void saveHuaweiUmid(String umid, Context context){
        saveInStorage(umid, "/Huawei/.dingguard", buildFileName(context, "qdgx.dese"));
    }


    private static void saveDcimUmid(String umid, Context context){
        saveInStorage(umid, "/DCIM/.dingguard", buildFileName(context, "uuid.bdb"));
    }

    private static void saveSelfUmid(String umid, Context context){
        saveInStorage(umid, "/.self/.dingguard", buildFileName(context, "ddid.qie"));
    }

    private static void saveRootUmid(String umid, Context context){
        saveInStorage(umid, "", buildFileName(context, "umid.dbb"));
    }
    /**
     * Each non-empty call starts its own thread; an empty or null identifier writes nothing to the
     * files.
     */
    private static void setStorageData(String umid, Context context){
        if (!TextUtils.isEmpty(umid))
            new Thread(new UmidRun(umid, context)).start();
        else
            NsLog.i("DGDManager", "save umid failed! umid is null");
    }
    private static void setREALStorageData(String umid, Context context){

        // The class-level lock serialises writer threads started by overlapping getUmid calls, so
        // one thread's six saves finish before another's begin.
        synchronized (UmidStore.class) {
            saveRootUmid(umid, context);
            saveDcimUmid(umid, context);
            saveDocumentUmid(umid, context);
            saveHuaweiUmid(umid, context);
            saveSelfUmid(umid, context);
            saveExternalUmid(umid, context);
        }
    }

    /**
     * sd 卡等 保存逻辑
     */
    private static class UmidRun implements Runnable
    {
        /**
         * Holds the identifier and context until the background write finishes; the context stays
         * referenced for that time.
         */
        String mUMID;
        Context mContext;
        public UmidRun(String umid, Context context)
        {
            mUMID = umid;
            mContext = context;
        }
        public void run()
        {
            UmidStore.setREALStorageData(mUMID, mContext);
        }
    }
}
