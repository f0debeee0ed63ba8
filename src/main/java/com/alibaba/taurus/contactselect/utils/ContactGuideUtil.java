/*
 * Gates a step-by-step UI guide behind the "contact_select_guide" tenant setting and passes steps
 * and start requests to GuideMan through a lazily created shared instance. Callers register steps
 * with showGuide and use the two setters to mark that a target view and a host context exist. They
 * then call showPendingGuide, which starts the guide only once both flags are set and afterwards
 * clears them.
 */
package com.alibaba.taurus.contactselect.utils;

import android.content.Context;
import android.view.View;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.config.ConfigService;

public class ContactGuideUtil {

    public static final String guideName = "contact_guide";

    /**
     * Public, and also set through the setters; both flags must be true before showPendingGuide
     * starts anything.
     */
    public boolean hasGuideTarget = false;
    public boolean hasGuideContext = false;

    public static final int guideStepFirst = 1;
    public static final int guideStepSecond = 2;
    public static final int guideStepThird = 3;

    private static ContactGuideUtil instance ;

    private static final String selectGuideKey = "contact_select_guide";

    public static ContactGuideUtil getInstance(){
        if(instance == null){
            instance = new ContactGuideUtil();
        }
        return instance;
    }

    /**
     * The fallback is "true", so a missing key or an absent ConfigService leaves the guide on.
     * Because Boolean.parseBoolean is used, any stored value other than "true" (in any letter
     * case) turns it off.
     */
    private boolean isGuideEnabled(String key) {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            return Boolean.parseBoolean(configService.getStringConfigWithFallback(
                    "tenant_config", key, "true"));
        } else {
            return true;
        }
    }

    /**
     * 根据guideStep添加不同按钮引导添加
     * @param guideStep 引导步骤
     * @param view 引导的view
     * @param tips 引导提示
     * @param buttonText 引导按钮文本
     * @param gravity 引导按钮位置
     */
    public void showGuide(int guideStep, View view, String tips, String buttonText, String gravity){
        if (!isGuideEnabled(selectGuideKey)) {
            return;
        }
        GuideMan.getInstance()
                .addTextStep(guideStep, view, tips, buttonText, gravity);
    }


    /**
     * 显示引导
     * @param activity 引导页面主activity
     */
    public void showPendingGuide(Context activity,String fragmentTagName){
        if (!isGuideEnabled(selectGuideKey)) {
            return;
        }
        if(hasGuideTarget&&hasGuideContext){
            GuideMan.getInstance()
                    .startGuide(activity, fragmentTagName);
            // Clearing both flags means a repeated call does nothing until each flag is set again.
            hasGuideTarget = false;
            hasGuideContext= false;
        }
    }

    public void setHasGuideTarget(boolean hasGuideTarget) {
        this.hasGuideTarget = hasGuideTarget;
    }

    public void setHasGuideContext(boolean hasGuideContext) {
        this.hasGuideContext = hasGuideContext;
    }
}
