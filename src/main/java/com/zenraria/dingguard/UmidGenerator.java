/*
 * Produces an umid by reconciling two copies, a file under the app's external files directory and
 * an entry in SharedPreferencesUtil, and falls back to a hash of the native id when both are
 * empty. getUmid reads both, picks a winner, then writes it back: to preferences synchronously,
 * and to the file on a new thread per save, with file writes serialised by saveRightUmid's class
 * lock.
 */
package com.zenraria.dingguard;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

public class UmidGenerator {

    private static final String TAG = "DGDManager";

    /**
     * Combined with the package name by getUmidSPKey, so each app keeps its own preference entry.
     */
    private static final String SP_KEY_UMID = "sp_key_umid";
    private static final String UMID_External_File_NAME = ".dingguardUId";
    private static final String UMID_External_File_DIR = "dingguard";



    /**
     * The external file is checked first. If it is empty or unavailable, the stored preference
     * value is used, and a new id is generated only when there is none.
     */
    public static String getUmid(Context context) {
        if (context == null) {
            return null;
        }
        String umid = null;
        String spUmid;
            spUmid = SharedPreferencesUtil.getString(context, getUmidSPKey(context, SP_KEY_UMID), "");

        String externalUmid = getExternalFileUmid(context);
        // Example: file "A" with preferences "B" yields "B" and rewrites the file to "B"; file "A"
        // with empty preferences stores "A" in preferences and returns it.
        if (!TextUtils.isEmpty(externalUmid)) {
            umid = getFinalUmid(externalUmid, spUmid, context);
            DGLog.d(TAG, "get umid succed in external ---- umid == " + umid);
        } else {

            // With no file copy, a stored preference id is reused; only when that is empty too is
            // the native id hashed, and the result is then written to both stores.
            umid = TextUtils.isEmpty(spUmid) ? NativeHelper.getUmidString(context) : spUmid;
            DGLog.d(TAG, "s3 n id = " + umid);
            saveSP(umid, context);
            save(umid, context);
        }
        return umid;
    }

    private static String getFinalUmid(String externalUmid, String spUmid, Context context) {

        String rightUmid = getRightUmid(externalUmid, spUmid, context);

        save(rightUmid, context);

        return rightUmid;
    }

    /**
     * When both copies are present and differ, the preference value wins; the file copy is
     * overwritten afterwards by getFinalUmid.
     */
    private static String getRightUmid(String externalUmid, String spUmid, Context context) {
        if (TextUtils.isEmpty(spUmid)) {
            saveSP(externalUmid, context);
            return externalUmid;
        } else if (externalUmid.equals(spUmid)) {
            return externalUmid;
        } else {
            return spUmid;
        }
    }


    /**
     * Static synchronized, so overlapping save threads write the file one after another rather
     * than at once.
     */
    private static synchronized void saveRightUmid(String rightUmid, Context context) {
        saveExternalFile(rightUmid, context);
    }



    /**
     * Returns at once; the write happens on a fresh thread, so getUmid may return before the file
     * holds the id, and an empty id is only logged.
     */
    private static void save(final String umid, final Context context) {

        final String rightUmid = umid;

        if (!TextUtils.isEmpty(rightUmid)) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    saveRightUmid(rightUmid, context);
                }
            }).start();
        } else {
            DGLog.i(TAG, "save umid failed! umid is null");
        }
    }

    private static void saveSP(final String umid, final Context context) {
        SharedPreferencesUtil.saveString(context, getUmidSPKey(context, SP_KEY_UMID), umid);
        DGLog.d(TAG, "save umid succed in SharedPreference");
    }

    private static void saveExternalFile(String rightUmid, Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable, in which case
        // nothing is written.
        File dir = context.getExternalFilesDir(UMID_External_File_DIR);
        if (dir != null) {
            File file = new File(dir, UMID_External_File_NAME);
            saveDataToFile(rightUmid, file);
        }
    }



    private static void customMkDir(String path) {
        File fi = new File(path);
        if (!fi.exists()) {
            fi.mkdir();
        }
    }

    private static void customMkDirs(String path) {
        File fi = new File(path);
        if (!fi.exists()) {
            fi.mkdirs();
        }
    }


    /**
     * A missing file is created empty by getFileData, so the first read leaves an empty id file
     * behind and returns an empty string.
     */
    private static String getExternalFileUmid(Context context) {
        File dir = context.getExternalFilesDir(UMID_External_File_DIR);
        if (dir != null) {
            File file = new File(dir, UMID_External_File_NAME);
            return getFileData(file);
        }
        return null;
    }


    private static void saveData(String data, String filePath, String fileName) {





        if (!TextUtils.isEmpty(getStorageData(filePath, fileName))) {
            return;
        }

        String mFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + filePath;
        customMkDirs(mFilePath);
        File file = new File(mFilePath + fileName);
        saveDataToFile(data, file);
    }


    /**
     * Overwrites rather than appends, so the file holds only the latest id; an IOException is
     * logged at info and the write is dropped.
     */
    private static void saveDataToFile(String data, File file) {
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            FileWriter fileWriter = new FileWriter(file, false);
            try {
                fileWriter.write(data);
            } finally {
                fileWriter.close();
            }
            DGLog.d(TAG, "save umid succed in Storage");
        } catch (IOException e) {
            DGLog.i(TAG, "saveData e " + e.getMessage());
        }
    }

    private static String getStorageData(String filePath, String fileName) {

        String mFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + filePath;
        customMkDirs(mFilePath);
        File file = new File(mFilePath + fileName);
        return getFileData(file);
    }

    /**
     * Reads in 1024-byte chunks, each replacing umid, so the result is the last chunk read; an id
     * shorter than the buffer comes back whole, and any exception yields an empty string.
     */
    private static String getFileData(File file) {
        String umid = "";
        FileInputStream mFileInputStream = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            mFileInputStream = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = mFileInputStream.read(buffer)) != -1) {
                umid = new String(buffer, 0, len);
            }
        } catch (Exception e) {
            umid = "";
            DGLog.i(TAG, "getStorageData IO e " + e.getMessage());
        } finally {
            if (mFileInputStream != null) {
                try {
                    mFileInputStream.close();
                } catch (IOException e) {
                    DGLog.e(TAG, "exception:" + e);
                }
            }

        }
        return umid;
    }

    /**
     * For package "pkg" and SP_KEY_UMID the key is "pkg_sp_key_umid".
     */
    private static String getUmidSPKey(Context context, String key) {
        return context.getPackageName() + "_" + key;
    }

}
