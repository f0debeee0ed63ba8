/*
 * Android watermark rule: an enable flag plus three parts (covered pages, style and text content),
 * each bound by fastjson. saveAllStrategy stores an instance only when the outer
 * WatermarkCustom.enable is 1 and this object does not serialize to {}, and getEffectPage later
 * reads its effectPage. This class's own enable is not read in StrategyResolution.
 */
package com.jaltatix.emm.stategy.entity.watermark;

// 水印规则 Android的实体类
public class WaterRuleAndroid {

    // 水印规则是否使能
    public Integer enable;

    // Android 水印规则内容生效页面 实体类
    public EffectPage effectPage;

    // 样式
    public WatermarkStyle watermarkStyle;

    // 内容
    public WatermarkContent watermarkContent;

    public EffectPage getEffectPage() {
        return effectPage;
    }

    public Integer getEnable() {
        return enable;
    }

    public WatermarkContent getWatermarkContent() {
        return watermarkContent;
    }

    public WatermarkStyle getWatermarkStyle() {
        return watermarkStyle;
    }

    public void setEffectPage(EffectPage effectPage) {
        this.effectPage = effectPage;
    }

    public void setEnable(Integer enable) {
        this.enable = enable;
    }

    public void setWatermarkContent(WatermarkContent watermarkContent) {
        this.watermarkContent = watermarkContent;
    }

    public void setWatermarkStyle(WatermarkStyle watermarkStyle) {
        this.watermarkStyle = watermarkStyle;
    }

    /**
     * Chains into the nested types' toString methods; a null part prints as null.
     */
    @Override
    public String toString() {
        return "WaterRuleAndroid{" + "enable=" + enable + ", effectPage=" + effectPage + ", watermarkStyle=" + watermarkStyle + ", watermarkContent="
                + watermarkContent + '}';
    }
}
