/*
 * Computes an MD5 digest of a file's bytes off the main thread and returns it as a hex string from
 * doInBackground. Subclasses set context and file before the task runs and receive the string in
 * onPostExecute. An empty string means there was no file, the file was missing, or reading or
 * hashing failed.
 */
package app.device;

import android.content.Context;
import android.os.AsyncTask;

import com.zenraria.emmsdk.consts.NsLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 计算文件的哈希值(异步线程处理)
 */
public abstract class FileHashTask extends AsyncTask<Void, Void, String> {

    private static final String TAG = FileHashTask.class.getSimpleName();
    protected Context context; //上下文
    protected File file; //文件

    @Override
    protected String doInBackground(Void... voids) {
        // The varargs are passed along unused, so the result depends only on the file field.
        return computeHash(voids);
    }

    /**
     * 计算文件的MD5
     * 主要的HASH算法实现的过程
     */
    protected String computeHash(Void... params) {
        String resultStr = "";
        if (file != null && file.exists()) {
            try {
                InputStream fis = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                int numRead = 0;
                // read returns -1 only at end of stream, so the loop feeds each non-empty chunk to
                // the digest and stops there.
                while (true) {
                    numRead = fis.read(buffer);
                    if (numRead > 0) {
                        md5.update(buffer, 0, numRead);
                    }
                    if (numRead == -1) {
                        break;
                    }
                }
                fis.close();
                resultStr = StringUtil2.bytesToHex(md5.digest());

            } catch (Exception e) {
                e.printStackTrace();
                NsLog.e(TAG, "getFileHash occur exception ： " + e.toString());
            }
        }
        // Stays empty unless the whole file was read and hashed.
        return resultStr;
    }

}
