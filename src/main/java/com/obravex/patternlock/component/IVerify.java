/*
 * Contract for one way of verifying the user: callers check isAvailable or isSupported, then start
 * verification or its setting screen with a VerifyInfo and a LockCallback; default bodies do
 * nothing and isSupported defaults to false.
 */
package com.obravex.patternlock.component;

import android.app.Activity;

import com.obravex.patternlock.LockCallback;

public interface IVerify {
    /**
     * 是否在后台存在可用的验证方式
     */
    boolean isAvailable();

    /**
     * 设置进入后台锁定状态
     */
    void setEnabled(boolean enable);

    /**
     * 启用验证方式
     */
    default void startVerify(Activity activity, VerifyInfo verifyInfo, LockCallback callback) {

    }

    String getVerifyName();

    /**
     * 启用开启锁屏设置界面
     */
    default void startSettingVerify(Activity activity, VerifyInfo verifyInfo, LockCallback callback) {

    }

    /**
     * 是否可设置，已开启系统设置
     */
    default boolean isSupported() {
        return false;
    }

    /**
     * 重置验证
     */
    default void reset() {

    }
}
