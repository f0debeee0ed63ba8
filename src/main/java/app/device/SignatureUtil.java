/*
 * Checks whether a package is vendor-signed by comparing its keystore hash from AppSignatureUtil,
 * trimmed, with one fixed value. An empty hash or any exception gives false.
 */
package app.device;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zenraria.emmsdk.consts.NsLog;

public class SignatureUtil {

    public static boolean isVendorPackage(Context context, String packageName) {
        try {
            NsLog.d("SignUtil", "detect pkg app:" + packageName);
            String appKeystoreSha = AppSignatureUtil.getAppKeystoreSha(context, packageName);
            NsLog.d("SignUtil", "pkg sign:" + appKeystoreSha);
            if (!TextUtils.isEmpty(appKeystoreSha) && appKeystoreSha.trim().equals("ZdQQcHRuR4V5VQrOTlkdoHZWpsw=")) {
                NsLog.d("SignUtil", "detect examplesoft pkg app:" + packageName);
                return true;
            }
        } catch (Exception e) {
            NsLog.e("SignUtil", "get examplesoft Pkg apps exception:" + Log.getStackTraceString(e));
        }
        return false;
    }
}
