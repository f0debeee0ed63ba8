/*
 * Abstract extension point, keyed by TARGET_ID, through which an implementation sets up an SDK and
 * switches restrictions for each SecurityServiceType. initSdk receives a SecurityHandler with
 * success and failure callbacks. The other methods return a boolean and let the host enter a
 * native page or a mini-program container by URL.
 */
package com.alibaba.taurus.dingtalk.openapi.security.extensionpoint;

import android.app.Activity;
import android.content.Context;

import com.alibaba.taurus.dingtalk.openapi.security.handler.SecurityHandler;

public abstract class EpSecurityExtension {

    public static final String TARGET_ID = "security_extension_slot";

    public boolean enable() {
        return true;
    }

    /**
     * 初始化SDK
     */
    public abstract boolean initSdk(Context context, SecurityHandler handler);

    /**
     * 重置加密状态
     *
     * @param serviceType 加密类型
     */
    abstract public boolean resetServiceType(SecurityServiceType serviceType);

    /**
     * 设置加密状态
     *
     * @param serviceType 加密类型
     * @param status      加密状态
     */
    public abstract boolean setServiceType(SecurityServiceType serviceType, boolean status);

    /**
     * 进入原生页面
     */
    public abstract boolean enterNativePage(Activity activity);

    /**
     * 进入小程序容器
     */
    public abstract boolean enterTinyContainer(Activity activity, String url);

    /**
     * Each constant names one capability that setServiceType and resetServiceType act on.
     */
    public enum SecurityServiceType {
        CAMERA,
        COPY_PASTE,
        BLUETOOTH,
        MICROPHONE,
        OPEN_FILE_WITH_OTHER,
        OPEN_THIRD_APP
    }

}
