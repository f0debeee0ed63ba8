/*
 * Wraps optional security services looked up from BundlePlatform: decryption through
 * DingsecretService, watermark binding and permission checks through DingguardBizService, and a
 * pass-through for outgoing data. The guard service is fetched once when the class loads and
 * cached, while the decrypt service is fetched on every call. When a service is absent, the
 * methods return null or false, or do nothing.
 */
package com.alibaba.taurus.im.utils;

import android.app.Activity;
import android.view.View;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.dingguard.api.DingguardBizService;
import com.alibaba.taurus.dingsecret.api.DingsecretService;

public class SecurityUtil {
    private static final String TAG = "EncryptUtil";
    /**
     * Set once in the static initializer; if the service is not registered at class load, it stays
     * null for the life of the class.
     */
    private static DingguardBizService dingguardService;

    static {
        dingguardService = BundlePlatform.getService(DingguardBizService.class);
    }

    /**
     * 对前端传入的消息不做加密，原样返回
     *
     * @param cid         CID,发送消息的会话ID
     * @param messageData 消息数据
     * @return 传入的数据
     */
    public static byte[] passthroughEncrypt(String cid, byte[] messageData) {
        return messageData;
    }

    /**
     * Returns null when the service is missing or decryption throws; the exception is logged.
     */
    public static byte[] decryptChat(String cid, byte[] messageData) {
        byte[] result = null;
        try {
            DingsecretService dingsecretService = BundlePlatform.getService(DingsecretService.class);
            if (dingsecretService != null) {
                result = dingsecretService.decryptWithKey(cid, messageData);

            }
        } catch (Exception e) {
            IMLogger.logException(TAG, "1. decryptChat:null", e);
        }
        return result;
    }

    /**
     * 根据环境绘制水印
     *
     * @param activity 上下文
     * @param v        水印视图
     */
    public static void drawWaterMask(Activity activity, View v, String cid) {
        // Errors from bindView are logged and not rethrown, so a missing watermark does not stop
        // the caller.
        if (SecurityUtil.dingguardService != null) {
            try {
                SecurityUtil.dingguardService.bindView(activity, v, cid);
            } catch (Exception e) {
                IMLogger.logException(TAG, "drawNativeWaterMask failed", e);
            }
        }
    }

    public static boolean checkWaterMask(String cid) {
        // Returns false when no guard service was found; otherwise isAllowed decides for the given
        // conversation id.
        if (SecurityUtil.dingguardService != null) {
            return SecurityUtil.dingguardService.isAllowed(cid);
        }
        return false;
    }
}
