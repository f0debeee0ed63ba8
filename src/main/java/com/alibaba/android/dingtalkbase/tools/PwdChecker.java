/*
 * Creates and checks security codes of the form "<digest>_<random>". The digest is
 * DigestUtils.digest over the random part, uid, the Security Guard static-data value "enca" and
 * the content, joined with "_". getSecurityCode picks 8 random characters and builds the code;
 * checkSecurityCode splits a code and rebuilds the digest from the same inputs. Any failure in the
 * Security Guard calls is reported, may raise a one-time debug alarm, and is rethrown wrapped.
 * Both sides must pass the same content and uid for a match.
 */
package com.alibaba.android.dingtalkbase.tools;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.Module;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.utils.BaseGrayUtil;
import com.alibaba.android.dingtalkbase.utils.DigestUtils;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtilsV2;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.dingtalk.launcherbase.alarm.AlarmInfo;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;
import com.dingtalk.cryptokit.Algorithm;
import com.dingtalk.cryptokit.CryptoKit;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.security.SecureRandom;

public class PwdChecker {

    /**
     * The name and id identify the alarm raised by alarmException.
     */
    public static final String ALARM_NAME = "dd_pwd";
    /**
     * While this preference is true, alarmException sends no alarm; nothing here sets it back to
     * false.
     */
    public static final String PREF_EXCEPTION_REPORT = "pref_pwd_check_exception_report";
    public static final int ALARM_ID = 2022112111;
    /**
     * The platform-default bytes of this string are the AES key that decryptAes uses.
     */
    public static final String AES_KEY = "AES_KEY_16_BYTES";
    /**
     * Base64 text that decryptAes decrypts for the second argument of alarmDebug.
     */
    public static final String ENCRYPTED_PAYLOAD = "vjVgb/Km+S1F55Qr1M3bkgXvtj2fKIqakec30YenBbbjbm441QJtIDmgES29A+yiEZZTdQDBxhMB\nqFNOjTIWNFfi8epskRM6ccalBBPiB4yPlodq0nuIgibi4aJxa1hQPj/EHKydwMWeNLXrJiMHW32t\nyAlCT7sz5c9dRjVkgFFVoCup2KzeqEpO1MRk7eV3";

    /**
     * 校验安全码
     */
    public static boolean checkSecurityCode(String code, String content, long uid) throws Exception {
        // Null content and uid 0 both become empty strings. Example: random "a1b2c3d4", uid 42 and
        // content "x" give the input "a1b2c3d4_42_<enca>_x".
        String strContent = content == null ? "" : content;
        String strUid = uid == 0 ? "" : String.valueOf(uid);

        boolean result = false;
        // An empty code gives false without calling Security Guard, but the result is still
        // logged.
        if (!TextUtils.isEmpty(code)) {
            // Only a code that splits into exactly two parts is checked; any other count leaves
            // the result false.
            String[] codes = code.split("_");
            try {
                SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(
                        DingtalkBase.getInstance().getApplication());
                if (null == securityGuardManager) {
                    TraceUtils.logTraceError("pwd", "checker", "check securityGuardManager get null");
                    throw new Exception("check securityGuardManager get null");
                }

                TraceUtils.logTraceError("pwd", "checker", "check securityGuardManager get success");
                if (codes.length == 2) {
                    String hashHex = codes[0];
                    String randomStr = codes[1];
                    String encStr = null;

                    IStaticDataStoreComponent dataStoreComponent = securityGuardManager.getStaticDataStoreComp();
                    if (null == dataStoreComponent) {
                        TraceUtils.logTraceError("pwd", "checker", "check component get null");
                        throw new Exception("check component get null");
                    }

                    TraceUtils.logTraceError("pwd", "checker", "check component get success");
                    // Always true at this point, because a null component has already thrown.
                    if (dataStoreComponent != null) {
                        String enc = dataStoreComponent.getExtraData("enca", null);
                        if (TextUtils.isEmpty(enc)) {
                            TraceUtils.logTraceError("pwd", "checker", "check enca get null");
                            throw new Exception("check enca get null");
                        }

                        TraceUtils.logTraceError("pwd", "checker", "check enca get success");
                        encStr = StringUtils.concat(randomStr, "_", strUid, "_", enc, "_", strContent);
                        encStr = DigestUtils.digest(encStr);
                    }

                    String checkHex = null;

                    if (null != encStr) {
                        checkHex = encStr;
                    }

                    // A case-sensitive comparison of the stored digest with the rebuilt one.
                    result = checkHex != null ? hashHex.equals(checkHex) : false;
                }
            } catch (Throwable e) {
                reportException("check securityCode", e, strContent, strUid);
                throw new Exception("check securityGuardManager err", e);
            }
        }
        // Logged on every path that returns, including a false result.
        String msg = StringUtils.concat("check securityCode content:", strContent,
                                   " uid:", strUid, " result:", String.valueOf(result));
        TraceUtils.logTraceError("pwd", "checker", msg);

        return result;
    }

    /**
     * 获取安全码
     */
    public static String getSecurityCode(String content, long uid) throws Exception {
        String strContent = content == null ? "" : content;
        String strUid = uid == 0 ? "" : String.valueOf(uid);

        String encStr = "";
        // Eight characters from a 36-character alphabet allow 36^8, about 2.8 trillion, random
        // parts.
        String randomStr = randomString(8);//随机8个数字和字母组成的字符串
        try {
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(
                    DingtalkBase.getInstance().getApplication());

            if (null == securityGuardManager) {
                TraceUtils.logTraceError("pwd", "checker", "getSecurityCode securityGuardManager get null");
                throw new Exception("getSecurityCode securityGuardManager get null");
            }

            TraceUtils.logTraceError("pwd", "checker", "getSecurityCode securityGuardManager get success");
            IStaticDataStoreComponent dataStoreComponent = securityGuardManager.getStaticDataStoreComp();
            if (null == dataStoreComponent) {
                TraceUtils.logTraceError("pwd", "checker", "getSecurityCode component get null");
                throw new Exception("getSecurityCode component get null");
            }

            TraceUtils.logTraceError("pwd", "checker", "getSecurityCode component get success");
            // Always true here, since a null component has already thrown.
            if (dataStoreComponent != null) {
                String enc = dataStoreComponent.getExtraData("enca", null);
                if (TextUtils.isEmpty(enc)) {
                    TraceUtils.logTraceError("pwd", "checker", "getSecurityCode enca get null");
                    throw new Exception("getSecurityCode enca get null");
                }

                TraceUtils.logTraceError("pwd", "checker", "getSecurityCode enca get success");
                encStr = StringUtils.concat(randomStr, "_", strUid, "_", enc, "_", strContent);
                encStr = DigestUtils.digest(encStr);
            }

            // The digest comes first, so checkSecurityCode reads it from part 0 and the random
            // string from part 1.
            String codeStr = encStr + "_" + randomStr;
            String msg = StringUtils.concat("getSecurityCode content:", strContent,
                                       " uid:", strUid);
            TraceUtils.logTraceError("pwd", "checker", msg);
            return codeStr;
        } catch (Throwable e) {
            reportException("getSecurityCode", e, strContent, strUid);
            throw new Exception("getSecurityCode securityGuardManager err", e);
        }
    }

    private static void reportException(String tag, Throwable e, String content, String uid) {
        if (null == e) {
            return;
        }

        Map<String, String> errMap = new HashMap<>();
        String errMsg;
        // For a SecException, its error code becomes a "secCode" stat parameter; any other error
        // sends an empty map.
        if (e instanceof SecException) {
            SecException secException = (SecException) e;
            errMap.put("secCode", String.valueOf(secException.getErrorCode()));
            errMsg = StringUtils.concatObjects(tag, " content:", content, " uid:", uid, ",code="
                    , secException.getErrorCode(), ", err:", CommonUtils.getStackMsg(e));
        } else {
            errMsg = StringUtils.concat(tag, " content:", content, " uid:", uid, "err:", CommonUtils.getStackMsg(e));
        }

        DoraemonTools.getStatistics().customEvent("SecurityGuardException", errMap);
        TraceUtils.logTraceError("pwd", "checker", errMsg);
        // The alarm has its own gates, so a report does not always raise an alarm.
        alarmException(e);
    }

    /**
     * 告警这个异常
     */
    private static void alarmException(Throwable e) {
        if (null == e) {
            return;
        }

        // Without the gray switch, the stat event and the log are the only record.
        if (!BaseGrayUtil.isPwdCheckNoFocusRollEnabled()) {
            return;
        }

        // The flag is set before the alarm is built, so later failures stay silent even if this
        // alarm never gets sent.
        if (PreferenceUtilsV2.getBooleanDefault(PREF_EXCEPTION_REPORT, false)) {
            return;
        } else {
            PreferenceUtilsV2.setBooleanDefault(PREF_EXCEPTION_REPORT, true);
        }

        // The sampling rate comes from remote config with default "1"; a value that cannot be
        // parsed keeps 1 and is logged.
        String around = GaeaConfigInterface.getInstance().getString(Module.GENERAL.getValue(),
                                                                    "pwd_check_exception_alarm_sample_android",
                                                                    "1", true);
        int sampling = 1;
        try {
            sampling = Integer.parseInt(around);
        } catch (Throwable th) {
            TraceUtils.logTraceError("pwd", "checker", "parseInt error, value=" + around);
        }

        Map<String, String> errMsg = new LinkedHashMap<>();
        // A LinkedHashMap keeps the extras in insertion order: the flag, then the error code if
        // there is one, then the stack.
        boolean isSecurityGuard = e instanceof SecException;
        errMsg.put("isSecurityGuard", String.valueOf(isSecurityGuard));
        if (isSecurityGuard) {
            SecException secException = (SecException) e;
            errMsg.put("secErrorCode", String.valueOf(secException.getErrorCode()));
        }
        errMsg.put("stack", CommonUtils.getStackMsg(e));
        AlarmInfo alarmInfo = new AlarmInfo(ALARM_NAME, ALARM_ID).setExtras(errMsg);
        alarmInfo.category = "安全锁无线保镖异常";
        // Passes decryptAes's result as it is, including null when decryption fails.
        MainModuleInterface.getInterfaceImpl().alarmDebug(alarmInfo, decryptAes(ENCRYPTED_PAYLOAD), sampling);
    }

    /**
     * 生成随机字符串
     */
    public static String randomString(int length) {
        // nextInt(36) picks each index 0 to 35 with equal chance, so all letters and digits are
        // equally likely.
        String STR = "abcdefghijklmnopqrstuvwxyz0123456789";
        SecureRandom random = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(36);
            sb.append(STR.charAt(number));
        }
        return sb.toString();
    }

    /**
     * 解密告警配置
     */
    public static String decryptAes(String encryptedPayload) {
        // Null or empty input returns null without trying to decrypt.
        if (TextUtils.isEmpty(encryptedPayload)) { return null; }

        try {
            // Flag 0 is Base64.DEFAULT, which skips the line breaks inside the payload.
            byte[] encryptedBytes = Base64.decode(encryptedPayload.getBytes(), 0);
            // Uses the platform-default charset, both for the key bytes here and for the decrypted
            // text below.
            byte[] rawKey = AES_KEY.getBytes();
            byte[] message = CryptoKit.decrypt(Algorithm.AES_128_CBC, rawKey, encryptedBytes);
            return new String(message);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        }
    }
}
