/*
 * Prepares per-message picture folders under the MDM directory. A static busy flag makes a call
 * that arrives while another is running return without doing anything.
 */
package app.device;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.zenraria.emmsdk.consts.DeviceInfo2;
import com.zenraria.emmsdk.consts.NsLog;

import java.io.File;

public class TakePictureManager {
    public static final String PICTURE_DIR = DeviceInfo2.mdmDir + "Picture/";
    private static boolean busy = false;

    public static void startTakePicture(Context context, String msgid) {
        String TAG = "TakePictureManager";
        if (busy) {
            NsLog.d(TAG, "startTakePicture,正在拍照中，忽略...");
        } else {
            try {
                busy = true;
                File picturePathFile = new File(PICTURE_DIR);
                if (!picturePathFile.isDirectory()) {
                    picturePathFile.mkdirs();
                }

                // Each msgid gets its own subfolder, e.g. msgid 42 gives PICTURE_DIR + "42/".
                File fileFolder = new File(PICTURE_DIR + msgid + "/");
                if (!fileFolder.exists()) {
                    fileFolder.mkdirs();
                }
                NsLog.d(TAG, "启动拍照服务");
                String fingerprint = Build.FINGERPRINT;
                if(!TextUtils.isEmpty(fingerprint) && fingerprint.contains("MT2")){

                }else {

                }

            } catch (Exception e) {
                NsLog.d(TAG, "requestTakePicture：e:" + e);
            } finally {
                // The flag is reset in finally so that an exception does not leave it stuck at
                // true.
                busy = false;
            }

        }
    }
}
