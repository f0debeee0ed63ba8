/*
 * Flags a violation when the device OS release is below the minimum version given in the violation
 * condition. It maps the single-letter release names M to P onto 6.0 to 9.0 and keeps only the
 * leading digits and dots. It then compares the result with the condition through
 * DeviceUtil.compareVersion, and a return of -1 counts as a violation.
 */
package app.device;

import android.content.Context;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.zenraria.emmsdk.base.model.ProcessStrategyModel;
import com.zenraria.emmsdk.base.model.ViolationModel;
import com.zenraria.emmsdk.base.util.DeviceUtil;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.List;

public class OsVersionViolation extends ViolationHandler2 {
    public OsVersionViolation(Context context, ViolationModel violation, List<ProcessStrategyModel> list) {
        super(context, violation, list);
    }

    @Override
    public boolean isViolation() {
        boolean result = false;
        String condition_value = this.violation.getCondition_value();
        String releaseVersion = Build.VERSION.getRELEASE();
        // Release names are matched without regard to case, so "n" and "N" both become 7.0.
        if ("m".equalsIgnoreCase(releaseVersion)) {
            releaseVersion = "6.0";
        }
        if ("n".equalsIgnoreCase(releaseVersion)) {
            releaseVersion = "7.0";
        }
        if ("o".equalsIgnoreCase(releaseVersion)) {
            releaseVersion = "8.0";
        }
        if ("p".equalsIgnoreCase(releaseVersion)) {
            releaseVersion = "9.0";
        }
        NsLog.d("OsVersionViolation","要求最低版本："+condition_value+",本机版本："+releaseVersion);
        // keep only the leading numeric part of the version
        StringBuffer stringBuffer = new StringBuffer();
        // Example: "8.1.0-beta" becomes "8.1.0"; a release that starts with any letter other than
        // M to P becomes an empty string.
        for (int i = 0; i < releaseVersion.length(); i++) {
            char charAt = releaseVersion.charAt(i);
            if (Character.isDigit(charAt) || charAt == '.') {
                stringBuffer.append(charAt);
            } else {
                break;
            }
        }
        releaseVersion = stringBuffer.toString();
        StringBuilder sb = new StringBuilder();
        sb.append("版本判断结果：");
        if (DeviceUtil.compareVersion(releaseVersion,condition_value) == -1) {
            result = true;
        }
        sb.append(result);
        NsLog.d("OsVersionViolation", sb.toString());
        return result;
    }

    @Override
    public void beforeCheck() {
        // Sets the display label for this violation type before the check runs.
        this.name = "The  System  Version  violation  :";
    }
}
