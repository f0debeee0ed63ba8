/*
 * A violation check that fires when a required app is missing or is not at the required version.
 * The condition value names the app either on its own or as three colon-separated parts, the third
 * being a version code. checkAppInstalled compares that against the installed version, and
 * isViolation negates the result. The condition value itself is reported as both the status detail
 * and the violation detail.
 */
package app.device;

import android.content.Context;
import android.text.TextUtils;

import com.zenraria.emmsdk.base.model.ProcessStrategyModel;
import com.zenraria.emmsdk.base.model.ViolationModel;
import com.zenraria.emmsdk.component.mam.util.AppUtil;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.List;

public class MustInstalledAppCheck extends ViolationHandler2 {
    public MustInstalledAppCheck(Context context, ViolationModel violationModel, List<ProcessStrategyModel> processStrategList) {
        super(context, violationModel, processStrategList);
    }

    private boolean checkAppInstalled(Context context, String conditionValue) {
        int knoxLocalVersionCode;
        NsLog.d("MustInstalledApp", "checkApkExist,conditionValue is" + conditionValue);
        if (TextUtils.isEmpty(conditionValue)) {
            return false;
        }
        String appName = null;
        int versionNumber = -1;
        // For "com.example.app" only presence is checked. For "com.example.app:x:5" the installed
        // version must equal 5 exactly. A two-part value, or one with more than three parts,
        // leaves appName null and counts as not installed.
        String[] FullVersion = conditionValue.split(":");
        if (FullVersion.length == 1) {
            appName = FullVersion[0];
        } else if (FullVersion.length == 3) {
            appName = FullVersion[0];
            try {
                versionNumber = Integer.parseInt(FullVersion[2]);
            } catch (NumberFormatException e) {
                // A third part that is not a number leaves versionNumber at -1, so only presence
                // is checked.
                NsLog.e("MustInstalledApp", "exception:" + e);
            }
        }
        if (TextUtils.isEmpty(appName)) {
            return false;
        }
        int localVersionCode = AppUtil.getInstalledAppVersionCode(context, appName);
        NsLog.d("MustInstalledApp", "  localVersionCode :" + localVersionCode);
        // A negative code from the package lookup triggers a second lookup by app state, and that
        // result is used instead.
        if (localVersionCode < 0) {
            knoxLocalVersionCode = KnoxManager.getAppState(appName);
            NsLog.d("MustInstalledApp", "  knox localVersionCode :" + knoxLocalVersionCode);
        } else {
            knoxLocalVersionCode = localVersionCode;
        }
        // With no version required, any result other than -1 counts as installed.
        if (versionNumber == -1) {
            if (knoxLocalVersionCode != -1) {
                return true;
            }
            return false;
        } else if (knoxLocalVersionCode == versionNumber) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected String getStatusDetail() {
        return this.violation.getCondition_value();
    }

    @Override
    protected String getViolationDetail() {
        return this.violation.getCondition_value();
    }

    @Override
    public boolean isViolation() {
        return !checkAppInstalled(this.context, this.violation.getCondition_value());
    }

    @Override
    public void beforeCheck() {
        this.name = "must installed app violation:";
    }
}
