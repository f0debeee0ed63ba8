/*
 * Turns policy event messages into short toasts, after running CleanupHelper for two of the codes.
 * handleMessage runs on the looper given to the constructor and logs each code. It triggers
 * cleanup for 10004 and 10005. For codes of 10023 and up it picks the Chinese or English text by
 * the country of H.getContext()'s locale. The two show methods map message codes to parallel texts
 * and fall back to a generic prohibition text for unknown codes. The 10009 case also reads a
 * content string from the message data.
 */
package com.zenraria.sandbox.jni;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.zenraria.sandboxImpl.jni.H;

import java.util.Locale;

import app.device.CleanupHelper;
import app.device.SdkLog;

public class PolicyHandler extends Handler{

    /**
     * Every toast is built on this looper's thread, since handleMessage runs there; Toast.makeText
     * needs a thread with a Looper.
     */
    public PolicyHandler(Looper looper) {
        super(looper);
    }

    /**
     * Chinese texts keyed by msg.what; each case builds one short toast with H.getContext() and
     * shows it, and any code without a case gets the generic prohibition text.
     */
    private void showChineseToast(Message msg) {
        switch (msg.what) {
            case 10023:
                Toast.makeText(H.getContext(),
                        "应用被禁用，程序即将退出!!!",
                        Toast.LENGTH_SHORT).show();
                break;
            case 10024:
                Toast.makeText(H.getContext(),
                        "您的SandboxSDK授权码错误，程序即将退出",
                        Toast.LENGTH_SHORT).show();
                break;
            case 10009:
                // The reported keyword comes from the content key of the message data. With no
                // data no toast appears, and with data but no such key the text shows null in its
                // place.
                Bundle data = msg.getData();
                if(data != null) {
                    String text = data.getString("content");
                    Toast.makeText(H.getContext(),
                            "你发送了'" + text + "'关键字，已违规！",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case 10005:
                Toast.makeText(H.getContext(),
                        "策略禁止摄像头",
                        Toast.LENGTH_SHORT).show();
                break;
            case 10006:
                Toast.makeText(H.getContext(),
                        "策略禁止蓝牙",
                        Toast.LENGTH_SHORT).show();
                break;
            case 10007:
                Toast.makeText(H.getContext(),
                        "策略禁止麦克风",
                        Toast.LENGTH_SHORT).show();
                break;
            case 10022:
                Toast.makeText(H.getContext(),
                        "策略禁止显示通知栏",
                        Toast.LENGTH_SHORT).show();
                break;

            case 10010:
                Toast.makeText(H.getContext(),
                        "沙箱应用禁止升级",
                        Toast.LENGTH_SHORT).show();
                break;
            case 10021:
                Toast.makeText(H.getContext(),
                        "策略禁止读取手机号",
                        Toast.LENGTH_SHORT).show();
                break;
            case 10019:
                Toast.makeText(H.getContext(),
                        "策略禁止访问通话记录",
                        Toast.LENGTH_SHORT).show();
                break;
            case 10018:
                Toast.makeText(H.getContext(),
                        "策略禁止访问短信",
                        Toast.LENGTH_SHORT).show();
                break;
            case 10020:
                Toast.makeText(H.getContext(),
                        "策略禁止访问通讯录",
                        Toast.LENGTH_SHORT).show();
                break;
            case 10013:
                Toast.makeText(H.getContext(),
                        "策略禁止摇一摇",
                        Toast.LENGTH_SHORT).show();
                break;
            case 10017:
                Toast.makeText(H.getContext(),
                        "策略禁止媒体库",
                        Toast.LENGTH_SHORT).show();
                break;
            // 10008 has a case here but not in showEnglishToast, where it falls to the default
            // text.
            case 10008:
                Toast.makeText(H.getContext(),
                        "策略禁止定位",
                        Toast.LENGTH_SHORT).show();
                break;
            case 10004:
                Toast.makeText(H.getContext(),
                        "策略禁止数据分享",
                        Toast.LENGTH_SHORT).show();
                break;
            case 10011:
                Toast.makeText(H.getContext(),
                        "策略禁止查看附近",
                        Toast.LENGTH_SHORT).show();
                break;
            case 10012:
                Toast.makeText(H.getContext(),
                        "策略禁止附近的群",
                        Toast.LENGTH_SHORT).show();
                break;
            case 10016:
                Toast.makeText(H.getContext(),
                        "策略禁止拨打电话",
                        Toast.LENGTH_SHORT).show();
                break;
            case 10014:
                Toast.makeText(H.getContext(),
                        "策略禁止漂流瓶",
                        Toast.LENGTH_SHORT).show();
                break;
            case 10025:
                Toast.makeText(H.getContext(),
                        "策略禁止调用打印功能",
                        Toast.LENGTH_SHORT).show();
                break;
            // Unknown codes, such as 10030, still show a toast, with only the generic text.
            default:
                Toast.makeText(H.getContext(),
                        "策略禁止",
                        Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Decides the toast language from the country of the first configured locale: true when it
     * contains CN or TW, false otherwise, including an empty country.
     */
    private boolean isChineseLocale(Context context) {
        try {
            Locale locale = null;
            // From SDK 24 the configuration holds a locale list and its first entry is used;
            // earlier versions expose a single locale field.
            if (Build.VERSION.SDK_INT >= 24) {
                locale = context.getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = context.getResources().getConfiguration().locale;
            }
            String country = locale.getCountry();
            // contains rather than equals, so any country string holding CN or TW matches, not
            // only those exact values.
            return country.contains("CN") || country.contains("TW");
        } catch (Exception e) {
            return true;
        }

    }


    /**
     * English counterpart of showChineseToast, keyed by message codes in the same way; a new code
     * must be added to both switches to get matching texts in each language.
     */
    private  void showEnglishToast(Message msg) {
        switch (msg.what) {
            case 10023:
                Toast.makeText(H.getContext(),
                        "The app is disabled and will be quit.",
                        Toast.LENGTH_SHORT).show();
                break;
            case 10024:
                Toast.makeText(H.getContext(),
                        "Your SandboxSDK authorization code is wrong, the app will be quit.",
                        Toast.LENGTH_SHORT).show();
                break;
            case 10009:
                // Same handling as the Chinese case: no data means no toast, and a missing content
                // key shows null.
                Bundle data = msg.getData();
                if(data != null) {
                    String text = data.getString("content");
                    Toast.makeText(H.getContext(),
                            "You send '" + text + "', policy prohibits!",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case 10005:
                Toast.makeText(H.getContext(),
                        "Policy prohibits camera.",
                        Toast.LENGTH_SHORT).show();
                break;
            case 10006:
                Toast.makeText(H.getContext(),
                        "Policy prohibits bluetooth.",
                        Toast.LENGTH_SHORT).show();
                break;
            case 10007:
                Toast.makeText(H.getContext(),
                        "Policy prohibits microphone.",
                        Toast.LENGTH_SHORT).show();
                break;
            case 10022:
                Toast.makeText(H.getContext(),
                        "Policy prohibits Notification.",
                        Toast.LENGTH_SHORT).show();
                break;
            case 10010:
                Toast.makeText(H.getContext(),
                        "Policy prohibits upgrade Sandbox app.",
                        Toast.LENGTH_SHORT).show();
                break;
            case 10021:
                Toast.makeText(H.getContext(),
                        "Policy prohibits access to Phone number.",
                        Toast.LENGTH_SHORT).show();
                break;
            case 10019:
                Toast.makeText(H.getContext(),
                        "Policy prohibits access to Call Log.",
                        Toast.LENGTH_SHORT).show();
                break;
            case 10018:
                Toast.makeText(H.getContext(),
                        "Policy prohibits access to Message.",
                        Toast.LENGTH_SHORT).show();
                break;
            case 10020:
                Toast.makeText(H.getContext(),
                        "Policy prohibits access to Contacts.",
                        Toast.LENGTH_SHORT).show();
                break;
            case 10013:
                Toast.makeText(H.getContext(),
                        "Policy prohibits Shake.",
                        Toast.LENGTH_SHORT).show();
                break;
            case 10017:
                Toast.makeText(H.getContext(),
                        "Policy prohibits access to Media Library.",
                        Toast.LENGTH_SHORT).show();
                break;
            case 10011:
                Toast.makeText(H.getContext(),
                        "Policy prohibits \"People Nearby\".",
                        Toast.LENGTH_SHORT).show();
                break;
            case 10012:
                Toast.makeText(H.getContext(),
                        "Policy prohibits \"Group Nearby\".",
                        Toast.LENGTH_SHORT).show();
                break;
            case 10004:
                Toast.makeText(H.getContext(),
                        "Policy prohibits data sharing.",
                        Toast.LENGTH_SHORT).show();
                break;
            case 10016:
                Toast.makeText(H.getContext(),
                        "Policy prohibits Phone Call.",
                        Toast.LENGTH_SHORT).show();
                break;
            case 10014:
                Toast.makeText(H.getContext(),
                        "Policy prohibits \"Message in a Bottle\".",
                        Toast.LENGTH_SHORT).show();
                break;
            case 10025:
                Toast.makeText(H.getContext(),
                        "Policy forbids calling print function.",
                        Toast.LENGTH_SHORT).show();
                break;
            // Generic text for any code without its own case here.
            default:
                Toast.makeText(H.getContext(),
                        "Policy prohibits",
                        Toast.LENGTH_SHORT).show();
                break;
        }
    }
    @Override
    public void handleMessage(Message msg) {
        // The base Handler.handleMessage does nothing, so all handling is what follows.
        super.handleMessage(msg);
        SdkLog.debug("ShareHandler","===handleMessage===what: "+msg.what);
        final int what = msg.what;
        // Cleanup runs for these two codes before and regardless of the toast check below, so
        // 10004 and 10005 trigger cleanup and show no toast.
        if(what == 10004 || what == 10005){
            CleanupHelper.triggerCleanup();
        }
        // Only events from 10023 on are shown as toasts
        if (msg.what >= 10023) {
            // Examples: 10024 shows the authorization-code text, 10030 the generic text, and 10005
            // only the cleanup above. The locale is read again for each message, and the failure
            // case of isChineseLocale also picks Chinese.
            if (isChineseLocale(H.getContext())) {
                showChineseToast(msg);
            } else {
                showEnglishToast(msg);
            }
        }
    }
}
