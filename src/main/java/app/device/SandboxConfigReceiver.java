/*
 * Broadcast receiver that dispatches on four action strings and ignores any other action. The
 * sandbox-config action stores the login id, common name and phone number in SandboxPrefs, then
 * saves the config text locally and applies it on a new thread. The phone-number action stores the
 * number and reloads and runs the saved policy. The clear action deletes the local config and the
 * share URLs. The share-URL action strips square brackets from its extra and saves the result on a
 * new thread.
 */
package app.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 接收以下广播，未列在以下广播的不需要接收
 * 1.沙箱配置
 * 2.更新末尾电话号码
 * 3.清理本地配置
 * 4.敏感链接
 *
 */
public class SandboxConfigReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        String intentAction = intent.getAction();
        SdkLog.debug("SandboxConfigReceiver", "===onReceive===action:" + intentAction);
        // Calling equals on the constant makes a null action fall through every branch without an
        // exception.
        if ("com.zenraria.sandbox.config".equals(intentAction)) {
            final String sandboxConfig = intent.getStringExtra("KEY_SANDBOX_CONFIG");
            String loginId = intent.getStringExtra("loginId");
            String commonName = intent.getStringExtra("commonName");
            String userProfilePhoneNum = intent.getStringExtra("user_profile_phone_num");
            SandboxPrefs.getInstance().putValue("login_id", loginId);
            SandboxPrefs.getInstance().putValue("common_name_key", commonName);
            SandboxPrefs.getInstance().putValue("sandbox_user_profile_num", userProfilePhoneNum);
            SdkLog.debug("SandboxConfigReceiver", "===onReceive===sandboxConfig:"+sandboxConfig+" user_profile_phone_num = "+userProfilePhoneNum+" loginId = "+loginId+" commonName = " + commonName);
            // Saving and applying run on a separate thread so onReceive, which is called on the
            // main thread, returns quickly; on that thread the config is saved before
            // executeConfig applies it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ConfigManager2.saveConfigToLocal(context, sandboxConfig);
                    ConfigManager2.executeConfig(sandboxConfig, false);;
                }
            }).start();
        } else if ("com.zenraria.sandbox.phone.last.num".equals(intentAction)) {
            // 修改后需要刷新电话号码
            String userProfilePhoneNum = intent.getStringExtra("user_profile_phone_num");
            SandboxPrefs.getInstance().putValue("sandbox_user_profile_num", userProfilePhoneNum);
            SdkLog.debug("SandboxConfigReceiver", "===onReceive===:userProfilePhoneNum==" + userProfilePhoneNum);
            ConfigManager2.loadPolicyAndExecute(context);
        } else if ("com.zenraria.sandbox.clear.local.config".equals(intentAction)) {
            // 清理本地配置
            ConfigManager2.clearLocalConfig(context);
            ConfigManager2.clearLocalShareUrls(context);
        } else if ("com.zenraria.sandbox.share_urls".equals(intentAction)) {
            // 敏感链接
            final String stringExtra = intent.getStringExtra("KEY_SENSITIVE_URLS");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // A null or empty extra saves nothing; otherwise, for example, "[x, y]" is
                    // stored as "x, y".
                    if (!TextUtils.isEmpty(stringExtra)) {
                        String sensitiveUrls = stringExtra.replace("[", "").replace("]", "");
                        ConfigManager2.saveShareUrlToLocal(context, sensitiveUrls);
                    }
                }
            }).start();
        }
    }
}
