/*
 * Supplies watermark behaviour to the host security extension point, and hands every decision to
 * the EmmSDK strategy manager or StrategyResolution. A page key qualifies only if the manager
 * lists it as an effect page. Drawing puts the manager's current watermark on the given activity
 * and view. getWaterMarkConfig copies that watermark's style and content into a new
 * WaterMarkConfig, then takes the enable flag and effect-page map from the parsed strategy, with
 * disabled and an empty map as fallbacks.
 */
package com.jaltatix.bundle.extension;

import android.app.Activity;
import android.view.View;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.taurus.dingtalk.openapi.security.extensionpoint.EpSecurityWaterMark;
import com.alibaba.taurus.dingtalk.openapi.security.model.WaterMarkConfig;
import com.jaltatix.emm.log.EmmLogUtils;
import com.jaltatix.emm.sdk.EmmSDK;
import com.jaltatix.emm.stategy.utils.StrategyResolution;
import com.jaltatix.emm.watermark.entity.EmmWatermark;

import java.util.HashMap;

/**
 * 水印实现
 */

@RegisterPlugin(groups = "exx89hhs", value = "jaltatix_security_watermark_impl")
public class EMMEpSecurityWaterMarkImpl extends EpSecurityWaterMark {
    private static final String TAG = EMMEpSecurityWaterMarkImpl.class.getSimpleName();

    @Override
    public boolean enable() {
        return super.enable();
    }

    /**
     * Returns true only when the strategy manager reports s as an effect page; any other key
     * yields false.
     */
    @Override
    public boolean enableDrawWaterMark(String s) {
        if (EmmSDK.getStategyManager().containsEffectPage(s)) {
            return true;
        }
        return false;
    }

    /**
     * Eligibility is checked first, so nothing is drawn for pages outside the effect list; both
     * outcomes are logged at error level, and the result is true only when createWaterMark was
     * called.
     */
    @Override
    public boolean drawCustomWaterMark(Activity activity, View view, String s) {
        if (enableDrawWaterMark(s)) {
            EmmSDK.getStategyManager().createWaterMark(activity, view, EmmSDK.getStategyManager().getWatermark());
            EmmLogUtils.e(TAG, "draw watermark result true");
            return true;
        } else {
            EmmLogUtils.e(TAG, "draw watermark result false:" + s);
        }
        return false;
    }


    @Override
    public WaterMarkConfig getWaterMarkConfig() {
        EmmWatermark emmWatermark = EmmSDK.getStategyManager().getWatermark();
        WaterMarkConfig waterMarkConfig = new WaterMarkConfig();
        waterMarkConfig.watermarkStyle = new WaterMarkConfig.WatermarkStyleBean();
        waterMarkConfig.watermarkContent = new WaterMarkConfig.WatermarkContentBean();
        // Defaults are set before the null check, so even with no stored watermark the caller gets
        // non-null style, content and map objects with enable 0.
        waterMarkConfig.enable = new Integer(0);
        waterMarkConfig.effectPage = new HashMap<>();
        if (emmWatermark == null) {
            EmmLogUtils.e(TAG, "emmWatermark is null, create water mark config return");
            return waterMarkConfig;
        }
        waterMarkConfig.watermarkStyle.fontStyle = emmWatermark.getiFontStyle();
        waterMarkConfig.watermarkStyle.fontColor = emmWatermark.getStrColor();
        waterMarkConfig.watermarkStyle.fontSize = emmWatermark.getiFontSize();
        waterMarkConfig.watermarkStyle.leftAndRightSpacing = emmWatermark.getiColumnSpacing();//列间距
        waterMarkConfig.watermarkStyle.upAndDownSpacing = emmWatermark.getiLineSpacing();//行间距
        waterMarkConfig.watermarkStyle.showDensity = emmWatermark.getShowDensity();//展示密度
        waterMarkConfig.watermarkStyle.tiltAngle = emmWatermark.getTiltAngle();//倾斜角度
        waterMarkConfig.watermarkStyle.transparency = emmWatermark.getiWatermarkTransparent();//透明度

        waterMarkConfig.watermarkContent.customCopy = emmWatermark.getCustomCopy();//自定义文案
        waterMarkConfig.watermarkContent.enablePhoneNumber = emmWatermark.getEnablePhoneNumber();//电话
        waterMarkConfig.watermarkContent.enableUsername = emmWatermark.getEnableUsername();//用户名
        // The job number is appended only when its flag is exactly 1: user name u1 with job number
        // 42 gives "u1 42", while a null or other flag gives just u1.
        if (emmWatermark.getEnableJobNumber() != null && emmWatermark.getEnableJobNumber().intValue() == 1) {
            waterMarkConfig.watermarkContent.userName = emmWatermark.getUsername() + " " + emmWatermark.getJobNumber();//工号
        } else {
            waterMarkConfig.watermarkContent.userName = emmWatermark.getUsername();
        }
        waterMarkConfig.watermarkContent.lastFourPhoneNumber = emmWatermark.getLastFourPhoneNumber();//电话后四位
        //获取水印策略
        if (StrategyResolution.getWaterRuleAndroid() != null) {
            // The enable value comes from the Android water rule; if reading it throws, or no rule
            // exists, enable stays 0.
            try {
                waterMarkConfig.enable = StrategyResolution.getWaterRuleAndroid().getEnable();
            } catch (Exception e) {
                waterMarkConfig.enable = new Integer(0);
                EmmLogUtils.e(TAG, "getWaterMarkConfig Exception " + e.getMessage());
            }
        } else {
            waterMarkConfig.enable = new Integer(0);
        }
        //获取生效页面
        if (StrategyResolution.getEffectPage() != null) {
            // The map is replaced only when the strategy provides one; otherwise the empty map set
            // above is kept.
            waterMarkConfig.effectPage = StrategyResolution.getEffectPage();
        }

        return waterMarkConfig;

    }
}
