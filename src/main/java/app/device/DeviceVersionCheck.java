/*
 * Violation check that flags the device when its Android release is lower than the minimum version
 * in the violation model. isViolated maps letter releases m to p onto numeric versions, keeps only
 * the leading digits and dots, and compares the result with DeviceUtil.compareVersion. prepare
 * sets the log prefix.
 */
package app.device;

import android.content.Context;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.zenraria.emmsdk.base.model.PushDeviceViolationModel;
import com.zenraria.emmsdk.base.util.DeviceUtil;
import com.zenraria.emmsdk.consts.NsLog;

/** 系统版本高于aps
 *
 */
public class DeviceVersionCheck extends ViolationHandler {
    private final static String TAG = "hd";
    public DeviceVersionCheck(Context context, PushDeviceViolationModel mDeviceViolationModel) {
        super(context, mDeviceViolationModel);

    }

    @Override
    public boolean isViolated() {
        String deviceAndroidVersion = violationModel.androidSysVer; //要求版本
        String androidSysVer = Build.VERSION.getRELEASE();
        // Letter codes cannot be compared as versions, so m, n, o and p, in any case, become 6.0,
        // 7.0, 8.0 and 9.0.
        if ("m".equalsIgnoreCase(androidSysVer)) {
            androidSysVer = "6.0";
        }
        if ("n".equalsIgnoreCase(androidSysVer)) {
            androidSysVer = "7.0";
        }
        if ("o".equalsIgnoreCase(androidSysVer)) {
            androidSysVer = "8.0";
        }
        if ("p".equalsIgnoreCase(androidSysVer)) {
            androidSysVer = "9.0";
        }
        NsLog.d(TAG, "要求最低版本：" + deviceAndroidVersion + ",本机版本："+androidSysVer);
        StringBuffer buf = new StringBuffer();
        // Copying stops at the first character that is neither a digit nor a dot; for example
        // "8.1.0-beta" becomes "8.1.0".
        for (int i = 0; i < androidSysVer.length(); i++) {
            char c = androidSysVer.charAt(i);
            if (Character.isDigit(c) || c == '.') {
                //数字或小数点
                buf.append(c);
            } else {
                break;
            }
        }
        androidSysVer = buf.toString();
        boolean isVoic = false;
        int compareResult = DeviceUtil.compareVersion(androidSysVer,deviceAndroidVersion);
        //compareResult 为 -1 时为违规
        if (compareResult == -1) {
            isVoic = true;
        }
        NsLog.d(TAG, "版本判断结果：" + isVoic);
        return isVoic;
    }

    @Override
    public void prepare() {

        logPrefix = "The  System  Version  violation  :";
    }
}
