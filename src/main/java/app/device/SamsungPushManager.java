package app.device;

import android.content.Context;

import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.consts.NsLog;

/**
 * Applies and revokes the Samsung policies that pushes carry: licences, SAFE restrictions and
 * the Knox container, through SafePolicy and KnoxManager. Results are 1 for done, 0 for failed.
 */
public class SamsungPushManager {

    private static final String TAG = "SamsungPushManager";
    private static SamsungPushManager instance;
    private final Context context;

    private SamsungPushManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized SamsungPushManager getInstance(Context context) {
        if (instance == null) {
            instance = new SamsungPushManager(context);
        }
        return instance;
    }

    /** Stores the SAFE and Knox licence keys of the policy and activates the Knox one. */
    public int injectLicense(String policyCnt) {
        SettingsHolder holder = SamsungJsonAnalyzer.parseSamsungPolicy(policyCnt);
        if (holder == null) {
            return 0;
        }
        KnoxManager.saveLicenseInfo(holder.getValue(), holder.getType());
        return holder.getType() == null || KnoxManager.injectKnoxLicense(holder.getType()) ? 1 : 0;
    }

    /** Container operation of the push: "1" lock, "2" unlock, "3" remove. */
    public int dealKnoxOper(PushModel pushModel) {
        String oper = pushModel.getOperType();
        NsLog.d(TAG, "knox oper " + oper);
        if ("1".equals(oper)) {
            return KnoxManager.lockKnoxContainer() == 0 ? 1 : 0;
        } else if ("2".equals(oper)) {
            return KnoxManager.unlockKnoxContainer() == 0 ? 1 : 0;
        } else if ("3".equals(oper)) {
            return KnoxManager.removeKnoxContainer() == 0 ? 1 : 0;
        }
        return 0;
    }

    public int applySafePolicy(PushModel pushModel) {
        ConnectionSettings settings = SamsungJsonAnalyzer.parseSafePolicy(pushModel.getPolicyCnt());
        if (settings == null) {
            return 0;
        }
        return SafePolicy.getInstance(context).applySafeRestrictions(settings.getUdid()) ? 1 : 0;
    }

    public int applyKnoxPolicy(PushModel pushModel) {
        return KnoxManager.getInstance(context).setKnoxPermissions(pushModel.getKnoxCnt()) ? 1 : 0;
    }

    public void revokeKnoxPolicy(String knoxCnt) {
        KnoxManager.getInstance(context).resetKnoxPermissions(knoxCnt);
    }

    public void revokeSafePolicy(String rawData) {
        SafePolicy.getInstance(context).clearSafeRestrictions();
    }

    /** Order 1 of a device command turns the Samsung device off. */
    public void handleSafeOper(int order) {
        if (order == 1) {
            SafePolicy.getInstance(context).powerOff();
        }
    }
}
