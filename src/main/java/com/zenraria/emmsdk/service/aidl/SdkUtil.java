/*
 * Utility entry points for the SDK service: a registration check, a lookup of an app's platform
 * configuration through a request processor, and a per-device passcode that is generated once and
 * kept encrypted in shared preferences. getPasscode drives the passcode path: it reads the user
 * and container passwords, creates and saves a new passcode when none is stored, and otherwise
 * decrypts the stored one. Passcode failures come back as the short numeric code strings declared
 * at the top of the class rather than as exceptions, while the configuration lookup falls back to
 * an empty string.
 */
package com.zenraria.emmsdk.service.aidl;

import android.content.Context;
import android.os.Handler;

import com.zenraria.emmsdk.api.EmmSDK;
import com.zenraria.emmsdk.base.spInfo.DeviceInfo2;
import com.zenraria.emmsdk.base.spInfo.UserPrefs;
import com.zenraria.emmsdk.base.util.DeviceUtil;
import com.zenraria.emmsdk.base.util.SharedPreferenceUtil;
import com.zenraria.emmsdk.component.net.response.info.ReplyInfo;
import com.zenraria.emmsdk.consts.NsLog;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.device.ContentBundle;
import app.device.RequestProcessor;

public class SdkUtil {
    private static String TAG = "SdkUtil";

    /**
     * Error codes returned as strings in place of a result; EncryptUnable is what getStoredPc
     * returns when decryption throws.
     */
    public static String AppConfigUnable = "1008", ConfigNull = "1006", EncryptUnable = "1007";
    public static String SsoUnable = "1010";
    /**
     * Returned by getPasscode when no user password is stored, before any passcode is read or
     * created.
     */
    public static String mDM_Unable = "1014";
    /**
     * Preference keys: SDK_SECURITY_PASSCODE holds the encrypted passcode, and CONTAINER_PASSWORD
     * holds a password that, when non-empty, is used as the encryption key instead of the user
     * password.
     */
    private static final String SDK_SECURITY_PASSCODE =
            "nq_sdk_security_passcode_key";
    private static final String CONTAINER_PASSWORD =
            "nq_container_password_key";

    /**
     * Ignores the context and reports whether device registration has completed, as recorded by
     * DeviceInfo2.
     */
    public static boolean checkMdmActivite(Context context) {
        return DeviceInfo2.isRegisterDeviceComplete();
    }

    public static String getPlatformAppConfig(Context context, String packageName) {

        NsLog.d(TAG, " getPlatformAppConfig, :pkgName=" + packageName);
        RequestProcessor nsEdmManager = new RequestProcessor(context);
        ContentBundle bundle = new ContentBundle();
        bundle.values.put("flow_num_key", "0");
        bundle.values.put("pkgname", packageName);
        // Sends request type 1009 with flow number 0 and the package name, synchronously and with
        // no handler. The app configuration is taken only when the reply's operation result equals
        // 1; a null reply, any other result, or an exception while reading the reply yields the
        // empty string. An exception thrown by execute itself is not caught here.
        ReplyInfo result = nsEdmManager.execute(1009, bundle, (Handler) null);
        String configInfo = "";
        try {
            if (result != null) {
                if (result.operInfo != null && result.operInfo.result == 1) {
                    configInfo = result.appConfInfo;
                }
            }
            NsLog.d(TAG, "bemail config info :" + configInfo);
        } catch (Exception e) {
            NsLog.i(TAG, "error msg " + e.getMessage());
        } catch (Throwable t) {

        }
        return configInfo;
    }

    public static String getPasscode(Context context) {
        SharedPreferenceUtil preferenceUtil =
                SharedPreferenceUtil.getInstance();
        // The preference store is initialised with the context first, since both the container
        // password and the stored passcode are read from it below.
        preferenceUtil.init(context);
        String userPassword = UserPrefs.getUserPassword();
        // Without a user password the method stops with mDM_Unable, even if a container password
        // is stored.
        if (userPassword.length() == 0) {
            return mDM_Unable;
        }
        String containerPassword = preferenceUtil.getString(CONTAINER_PASSWORD);
        String passcode = preferenceUtil.getString(SDK_SECURITY_PASSCODE);

        // An empty stored value means no passcode has been made yet; the new one is returned in
        // plain form while its encrypted copy is saved. If saving fails, the next call sees an
        // empty value again and generates a different passcode.
        if (passcode.length() == 0) {
            String newPasscode = createNewPc(context, userPassword, containerPassword, preferenceUtil);
            return newPasscode;
        }

        String getPCAfterDecrypt = getStoredPc(passcode, userPassword, containerPassword);
        NsLog.d(TAG, "PASSCODE VALUE loaded");
        return getPCAfterDecrypt;
    }

    private static String createNewPc(Context context, String userPassword, String containerPassword, SharedPreferenceUtil
            preferenceUtil) {
        String deviceCode = DeviceUtil.getDeviceCode(context);
        String udid = EmmSDK.getDeviceInfoManager().getUdid();
        String randRange = randRange(5, 1000);
        // The passcode is five distinct random numbers below 1000 concatenated, followed by the
        // device code and the UDID; for example draws 7, 412, 90, 3 and 655 give the prefix
        // 7412903655.
        String newPcAE = randRange + deviceCode + udid;
        String password = userPassword;
        // The container password, when present, is the key, the same choice getStoredPc makes, so
        // the key that encrypts here is the one that decrypts later.
        if (containerPassword.length() != 0) {
            password = containerPassword;
        }
        saveNewPc(newPcAE, password, preferenceUtil);
        return newPcAE;
    }

    private static String getStoredPc(String passcode, String userPassword, String containerPassword) {
        String password = userPassword;
        if (containerPassword.length() != 0) {
            password = containerPassword;
        }
        String getPCAfterDecrypt = null;
        try {
            // The key goes first and the stored ciphertext second; any exception is logged and
            // turned into EncryptUnable.
            getPCAfterDecrypt = AesCrypto.decrypt(password, passcode);
        } catch (Exception e) {
            NsLog.e(TAG, "exception:" + e);
            getPCAfterDecrypt = EncryptUnable;
        }
        return getPCAfterDecrypt;
    }

    /**
     * Draws values in [0, maxVal) from SecureRandom until number distinct ones are collected,
     * appending each in draw order; repeats are skipped, so number must not exceed maxVal or the
     * loop never ends.
     */
    private static String randRange(int number, int maxVal) {

        StringBuilder ranStrBuild = new StringBuilder();
        List<Integer> ranNumArrLst = new ArrayList<Integer>();
        Random ranInt = new SecureRandom();
        for (; ; ) {
            int ranNum = ranInt.nextInt(maxVal);
            if (!ranNumArrLst.contains(ranNum)) {
                ranNumArrLst.add(ranNum);
                ranStrBuild.append(ranNum);
                if (ranNumArrLst.size() >= number) {
                    NsLog.d(TAG, "random num generated");
                    return ranStrBuild.toString();
                }
            }
        }
    }

    private static void saveNewPc(String newPcAE, String pwd, SharedPreferenceUtil
            preferenceUtil) {
        // A null passcode is ignored; encryption or write failures are only logged, leaving the
        // preference unset.
        if (newPcAE == null) {
            return;
        }

        String passcode = null;
        try {
            passcode = AesCrypto.encrypt(pwd, newPcAE);
            preferenceUtil.putString(SDK_SECURITY_PASSCODE, passcode);
        } catch (Exception e) {
            NsLog.e(TAG, "exception:" + e);
        }
    }
}
