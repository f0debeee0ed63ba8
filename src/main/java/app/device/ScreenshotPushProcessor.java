package app.device;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.RemoteException;

import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.consts.DeviceInfo2;
import com.zenraria.emmsdk.consts.NsLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 远程截屏 (command 54): captures the screen through the Huawei plug-in, saves it as a PNG in a
 * folder named by the flow number and uploads it with PictureUploadHelper on a worker thread.
 * Without the plug-in no screenshot can be taken and 0 is answered.
 */
public class ScreenshotPushProcessor extends PushProcessor2 {
    public static final String SCREENSHOT_DIR = DeviceInfo2.mdmDir + "Screenshot/";

    public ScreenshotPushProcessor(Context context) {
        super(context);
    }

    @Override
    public int process(PushModel pushModel) {
        NsLog.d(logTag, "远程截屏cmd=54, config=" + pushModel.getUploadLogConfig());
        HuaWeiAidlService service = HuaWeiPolicyManager.getInstance(context).getHuaWeiService();
        if (service == null) {
            NsLog.d(logTag, "HUA WEI PLUGIN SERVICE IS NULL");
            return resultCode;
        }
        final File file = new File(SCREENSHOT_DIR + pushModel.getFlownum() + "/screenshot.png");
        try {
            Bitmap bitmap = service.captureScreen();
            if (bitmap == null) {
                return resultCode;
            }
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (RemoteException | IOException e) {
            NsLog.e(logTag, "exception:" + e);
            return resultCode;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean uploaded = new PictureUploadHelper(context).uploadScreenshot(file);
                NsLog.d(logTag, "screenshot uploaded: " + uploaded);
            }
        }).start();
        resultCode = 1;
        return resultCode;
    }
}
