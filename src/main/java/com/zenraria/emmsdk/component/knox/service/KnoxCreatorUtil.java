/*
 * Compares the license strings passed in with the injection flags and saved licenses in
 * KnoxStatusInfo to decide whether to inject again, and reports status codes through KnoxManager.
 * checkSafeStatus handles the safe license through SafePolicy.registerLicense, and
 * checkKnoxLicenseStatus handles the knox license. popKnoxInfo and uploadKnoxStatus each start a
 * new thread for one KnoxManager call so callers are not blocked.
 */
package com.zenraria.emmsdk.component.knox.service;

import android.content.Context;
import android.text.TextUtils;

import app.device.KnoxManager;
import app.device.KnoxManager.ProtectionType;
import app.device.SafePolicy;

import com.zenraria.emmsdk.base.spInfo.KnoxStatusInfo;
import com.zenraria.emmsdk.consts.NsLog;

public class KnoxCreatorUtil {

    private static String TAG = KnoxCreatorUtil.class.getSimpleName();

    /**
     * An empty license does nothing. If the knox license is already injected, 203 is reported and
     * the license is injected again only if it differs from the saved one. If it is not injected,
     * injection happens only when the safe license is injected and the license differs; e.g. saved
     * "A" and passed "B" injects "B". Afterwards the container status is reported when it is 101
     * or 501.
     */
    public static void checkKnoxLicenseStatus(Context context, String knoxLicense) {
        if (TextUtils.isEmpty(knoxLicense)) {
            NsLog.d(TAG, "current knox license empty,return");
            return;
        } else {
            boolean isKnoxInjected = KnoxStatusInfo.isKnoxInjected();
            NsLog.d(TAG, "knox license是否已注入成功:" + isKnoxInjected);

            boolean isSafeInjected = KnoxStatusInfo.isSafeInjected();
            String savedKnoxLicense = KnoxStatusInfo.getKnoxLicense();
            if (isKnoxInjected) {
                uploadKnoxStatus(context, 203);
                if (knoxLicense.equals(savedKnoxLicense)) {
                    NsLog.d(TAG, "knox license已注入成功,当前license与上次license一致,无需重新注入knox license");
                } else if (!TextUtils.isEmpty(knoxLicense)) {
                    NsLog.d(TAG, "knox license已注入成功,但当前license与上次license不一致,需重新注入knox license");
                    KnoxManager.injectKnoxLicense(knoxLicense);
                }
            } else {
                if (isSafeInjected) {
                    if (!knoxLicense.equals(savedKnoxLicense)) //在license与上次不一致的情况下
                    {
                        NsLog.d(TAG, "knox license未注入成功,开始注入knox license");
                        KnoxManager.injectKnoxLicense(knoxLicense);
                    }
                }
            }
            if (!TextUtils.isEmpty(knoxLicense)) {
                int containerStatus = KnoxManager.getContainerStatus();
                if (containerStatus == 101 || containerStatus == 501) {
                    uploadKnoxStatus(context, containerStatus);
                }
            }

        }

    }

    /**
     * An empty license returns at once. If a safe license is already injected, 202 is reported and
     * registration is skipped when the passed license equals the saved one. Otherwise the passed
     * license is registered, whether or not an earlier injection succeeded.
     */
    public static void checkSafeStatus(Context context, String passedSafeLicense) {
        if (TextUtils.isEmpty(passedSafeLicense))

        {
            NsLog.d(TAG, "current knox passedSafeLicense license empty,return");
            return;
        }
        boolean isSafeInjected = KnoxStatusInfo.isSafeInjected();
        NsLog.d(TAG, "safe license是否已注入成功:" + isSafeInjected);
        if (isSafeInjected) {
            uploadKnoxStatus(context, 202);
            if (passedSafeLicense.equals(KnoxStatusInfo.getSafeLicense())) {
                NsLog.d(TAG, "safe license已注入成功,当前license与上次license一致,无需重新注入safe license");
                return;
            }
            if (TextUtils.isEmpty(passedSafeLicense)) {
                return;
            }
            NsLog.d(TAG, "safe license已注入成功,但当前license与上次license不一致,需重新注入safe license");
        } else {

            if (TextUtils.isEmpty(passedSafeLicense)) {
                return;
            }
            NsLog.d(TAG, "safe license未注入成功,开始注入safe license");
        }
        SafePolicy.registerLicense(context, passedSafeLicense);

    }

    /**
     * Each call starts its own thread, and the captured context stays referenced until that thread
     * finishes.
     */
    public static void popKnoxInfo(Context context, final ProtectionType errorTypeEnums, final int errorCode) {
        new Thread() {
            @Override
            public void run() {
                KnoxManager.handleProtection(context, errorTypeEnums, errorCode);
            }
        }.start();
    }

    /**
     * 上传knox系列插件状态
     *
     * @param containerStatus
     */
    public static void uploadKnoxStatus(Context context, final int containerStatus) {
        // Same one-thread-per-call pattern as popKnoxInfo, so concurrent uploads run in no
        // guaranteed order.
        new Thread() {
            @Override
            public void run() {
                KnoxManager.reportContainerStatus(context, containerStatus);
            }
        }.start();
    }
}
