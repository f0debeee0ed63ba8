/*
 * Contract for password operations, most of them answered through Callback. It covers fetching the
 * hint, the password and the rules, and verifying, changing and resetting with a local password
 * string, plus two synchronous queries and one setter.
 */
package com.alibaba.android.dingtalk.userbase;

import com.alibaba.wukong.Callback;

/**
 * 密码管理接口
 */
public interface PwdManageInterface {
    void fetchPasswordHint(Callback<String> resultHandler);

    void fetchPassword(Callback<String> resultHandler);

    @Deprecated
    boolean isPasswordSet();

    void setPasswordRequired(boolean required);

    void verifyPassword(String localPassword, Callback<Void> resultHandler);

    void changePassword(String localPassword, Callback<Void> operationCallback);

    void resetPassword(String localPassword, Callback<Void> operationCallback);

    void fetchPasswordRules(Callback<String> resultHandler);

    int getPasswordStrength();
}
