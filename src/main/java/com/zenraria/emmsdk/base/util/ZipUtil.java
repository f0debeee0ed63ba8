/*
 * Supplies a certificate stream by name. It prefers a copy in the app's files directory, extracts
 * that copy once from a META-INF entry of a zip file when it is absent, and otherwise falls back
 * to the bundled asset of the same name. Errors are logged or printed and end in a null stream
 * rather than an exception.
 */
package com.zenraria.emmsdk.base.util;

import android.content.Context;

import com.zenraria.emmsdk.consts.NsLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {
    private static final String TAG = "ZipUtil";

    /**
     * 从zip包里获取meta里的证书文件。
     * @param context
     * @param zipPath  存储zip包地址，未使用zip存储证书时可为null
     * @param fileName 文件名称
     * @return
     */
    public static InputStream getCertStream(Context context, String zipPath, String fileName) {
        InputStream stream = null;

        try {
            // Extraction runs only when the file is missing, so an existing copy is never replaced
            // from the zip; if extraction writes nothing, openFile returns null and the asset is
            // tried.
            File file = new File(context.getFilesDir(), fileName);
            if (!file.exists()) {
                NsLog.d(TAG, "file" + fileName + " not exists,start writeFile");
                writeFileFromZip(context, zipPath, fileName);
            }
            String filePath = context.getFilesDir() + "/" + fileName;
            stream = openFile(filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached when zipPath is null: opening the zip fails inside writeFileFromZip,
        // nothing is written, and the asset is read instead.
        if (stream == null) {
            try {
                NsLog.d(TAG, "zip cert is null,read file from assets");
                stream = context.getAssets().open(fileName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return stream;
    }

    /**
     * The caller owns the returned stream and must close it; null means the file could not be
     * opened.
     */
    public static InputStream openFile(String fileName) {
        try {
            BufferedInputStream bufferedInputStream;
            NsLog.d(TAG, "start read file:" + fileName);
            FileInputStream is = new FileInputStream(fileName);
            bufferedInputStream = new BufferedInputStream(is);
            NsLog.d(TAG, "end read file:" + fileName);
            return bufferedInputStream;
        } catch (Exception e) {
            NsLog.d(TAG, "readFile error:" + e);
        }
        return null;
    }

    public static void writeFileFromZip(Context context, String zipPath, String fileName) {
        ZipInputStream inZip = null;
        try {
            NsLog.d(TAG, "writeFileInfoFromZip,zipPath:" + zipPath);
            InputStream inputStream = openFile(zipPath);
            inZip = new ZipInputStream(inputStream);
            ZipEntry zipEntry = inZip.getNextEntry();
            // A 1 MiB buffer, reused for every matching entry.
            byte[] bytes = new byte[1024 * 1024];
            while (zipEntry != null) {
                String entryName = zipEntry.getName();
                // Only the entry at META-INF/<fileName> is extracted, into fileName in the private
                // files directory; if several entries match, the last one written remains, and a
                // partial copy is deleted when reading or writing throws.
                if (entryName.equals("META-INF/" + fileName)) {
                    NsLog.d(TAG, "start writing file to inner storage");
                    FileOutputStream outZipBuffer = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                    boolean written = false;
                    try {
                        int len;
                        // read on a ZipInputStream stops at the end of the current entry, so this
                        // loop copies only this entry.
                        while ((len = inZip.read(bytes)) > 0) {
                            outZipBuffer.write(bytes, 0, len);
                        }
                        written = true;
                    } finally {
                        outZipBuffer.close();
                        if (!written) {
                            context.deleteFile(fileName);
                        }
                    }
                }
                zipEntry = inZip.getNextEntry();
            }
            // Closed here on success and again in finally, where a repeated close is harmless and
            // any exception from it is ignored.
            inZip.close();
        } catch (Exception e) {
            NsLog.d(TAG, "writeFileInfoFromZip error :" + e);
        } finally {
            if (inZip != null) {
                try {
                    inZip.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
