/*
 * Stores a pushed app/device violation config and relays it to a sandbox receiver in the same
 * process. handleViolation saves the model through ViolationStore, reads it back, and broadcasts
 * the stored copy with LocalBroadcastManager. What is sent is therefore whatever the store
 * returns, not the raw push. getBodyMd5 reads the stored body hash, and clearTable deletes
 * provider rows of one type.
 */
package app.device;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenraria.emmsdk.base.model.AppDeviceViolationModel;
import com.zenraria.emmsdk.base.spInfo.UserPrefs;
import com.zenraria.emmsdk.consts.NsLog;
import com.zenraria.emmsdk.consts.ProviderUris;

public class AppViolationProcessor {

    private Context context;

    public AppViolationProcessor(Context context) {
        this.context = context;
    }

    void sendSandboxBroadcast(AppDeviceViolationModel config) {
        // The sandbox side reads the user phone, login id, common name and wrapping config from
        // these extras under these exact keys.
        Intent intent = new Intent("com.zenraria.sandbox.config");
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.putExtra("user_profile_phone_num", UserPrefs.getUserProfilePhone());
        intent.putExtra("loginId", UserPrefs.getUserName());
        intent.putExtra("commonName", UserPrefs.getCommonName());
        intent.putExtra("KEY_SANDBOX_CONFIG", config.stringWrappingConf);
        NsLog.d("AppViolationProcessor", "notifySandBox push info:" + config.stringWrappingConf + " user_profile_phone_num = " + UserPrefs.getUserProfilePhone() + " loginId = " + UserPrefs.getUserName() + " commonName = " + UserPrefs.getCommonName());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Returns an empty string, never null, when nothing is stored or the stored hash is empty.
     */
    public String getBodyMd5() {
        AppDeviceViolationModel App = ViolationStore.queryViolation(context);
        if (null != App && !TextUtils.isEmpty(App.bodyMD5)) {
            return App.bodyMD5;
        }
        return "";
    }

    public void onStatus(String status) {
    }

    public boolean handleViolation(AppDeviceViolationModel stepInfoModel) {
        NsLog.d("AppViolationProcessor", "[NPLY] DeviceViolationModel push info:" + stepInfoModel);
        // A null model is skipped, but true is still returned, so callers cannot tell a skipped
        // push from a handled one.
        if (null == stepInfoModel) {
            return true;
        }
        //先保存，再检测
        ViolationStore.saveViolation(context, stepInfoModel);
        AppDeviceViolationModel App = ViolationStore.queryViolation(context);
        // If the store returns null after saving, no broadcast is sent.
        if (App != null) {
            sendSandboxBroadcast(App);
        }
        return true;
    }

    /** Removes the stored rows of the given type. */
    public void clearTable(String type) {
        context.getContentResolver().delete(ProviderUris.appViolationConfigUri, "TYPE=?", new String[]{type});
    }
}
