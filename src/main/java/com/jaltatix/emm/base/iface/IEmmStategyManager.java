/*
 * Declares what a strategy manager offers. It stores and reads user details, login status and a
 * strategy payload with its version against a Context, and sets up watermarks and draws them on an
 * Activity or a given View. It also checks whether a page or web id is included, and keeps a
 * sensitive-word set. Callers here reach it through EmmSDK.getStategyManager(). MainActivity1
 * fills the word set in copy and tests text against it in paste, so matches depend on an earlier
 * initSensitiveWordSet call.
 */
package com.jaltatix.emm.base.iface;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.jaltatix.emm.watermark.entity.EmmWatermark;

import java.util.Map;
import java.util.Set;

public interface IEmmStategyManager {

    /**
     * 保存用户信息
     *
     * @param context      需要保存的上下文
     * @param loginId      用户登录ID
     * @param employeeCode 用户的员工工号
     */
    void saveUserInfo(Context context, String loginId, String employeeCode, String loginStatus);

    /**
     * 通过SdkContext获取用户ID账号
     *
     * @param context 需要操作的SdkContext
     * @return 返回保存的用户ID
     */
    String getEmployeeCode(Context context);

    /**
     * 用户的登录状态
     */
    String getLoginStatus(Context context);

    /**
     * 设置用户登录状态
     *
     * @param context 需要操作的Context
     */
    void setLoginStatus(Context context, String status);

    /**
     * 保存strategy信息
     */
    void saveStrategy(Context sdkContext, String strategyData);

    /**
     * 获取strategy版本号
     */
    String getStrategyVersion(Context sdkContext);

    /**
     * 设置strategy版本号
     */
    void setStrategyVersion(Context sdkContext, String version);

    void setSecurityExtension();

    /**
     * 初始化水印
     */
    void initWatermark(Context activity);

    /**
     * 根据水印Map设置水印
     */
    void initWaterMarkSetting(Map<String, String> waterMarkMap);

    /**
     * 创建水印
     */
    void createWaterMark(Activity activity, EmmWatermark emmWatermark);

    /**
     * 在指定的View上创建水印
     */
    void createWaterMark(Activity activity, View decorView, EmmWatermark emmWatermark);

    /**
     * 获取当前水印内容
     */
    EmmWatermark getWatermark();

    /**
     * 设置Strategy策略
     */
    void setStrategy(Context sdkContext);

    /**
     * 是否包含Effect生效的页面
     */
    boolean containsEffectPage(String pageName);

    void cleanNativeData(Context context);

    boolean containsWebId(String webId);

    /**
     * 初始化敏感词库
     */
    void initSensitiveWordSet(Set<String> withdrawWords);

    /**
     * 是否包含敏感词
     */
    boolean matchSensitiveWords(String text);

}
