/*
 * Watermark drawing style parsed from the strategy JSON: the colour as a string and seven Integer
 * settings for size, font mode, density, transparency, horizontal and vertical spacing, and tilt.
 * The class only holds values and checks no ranges or units. Readers of
 * WaterRuleAndroid.getWatermarkStyle therefore get the JSON values unchanged, with null for any
 * absent key.
 */
package com.jaltatix.emm.stategy.entity.watermark;

// 样式
public class WatermarkStyle {
    // 字体颜色
    public String fontColor;

    // 字体大小
    public Integer fontSize;

    // 字体模式
    public Integer fontStyle;

    // 显示密度
    public Integer showDensity;

    // 透明度
    public Integer transparency;

    // 左右间距
    public Integer leftAndRightSpacing;

    // 上下间距
    public Integer upAndDownSpacing;

    // 倾斜角度
    public Integer tiltAngle;

    /**
     * The colour is kept as text in whatever format the JSON uses; nothing here parses or
     * validates it.
     */
    public String getFontColor() {
        return fontColor;
    }

    public Integer getFontSize() {
        return fontSize;
    }

    public Integer getFontStyle() {
        return fontStyle;
    }

    public Integer getLeftAndRightSpacing() {
        return leftAndRightSpacing;
    }

    public Integer getShowDensity() {
        return showDensity;
    }

    public Integer getTiltAngle() {
        return tiltAngle;
    }

    public Integer getTransparency() {
        return transparency;
    }

    public Integer getUpAndDownSpacing() {
        return upAndDownSpacing;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public void setFontSize(Integer fontSize) {
        this.fontSize = fontSize;
    }

    public void setFontStyle(Integer fontStyle) {
        this.fontStyle = fontStyle;
    }

    public void setLeftAndRightSpacing(Integer leftAndRightSpacing) {
        this.leftAndRightSpacing = leftAndRightSpacing;
    }

    public void setShowDensity(Integer showDensity) {
        this.showDensity = showDensity;
    }

    public void setTiltAngle(Integer tiltAngle) {
        this.tiltAngle = tiltAngle;
    }

    public void setTransparency(Integer transparency) {
        this.transparency = transparency;
    }

    public void setUpAndDownSpacing(Integer upAndDownSpacing) {
        this.upAndDownSpacing = upAndDownSpacing;
    }

    /**
     * fontColor is printed in single quotes and the Integer settings bare, with nulls shown as
     * null.
     */
    @Override
    public String toString() {
        return "WatermarkStyle{" + "fontColor='" + fontColor + '\'' + ", fontSize=" + fontSize + ", fontStyle=" + fontStyle + ", showDensity="
                + showDensity + ", transparency=" + transparency + ", leftAndRightSpacing=" + leftAndRightSpacing + ", upAndDownSpacing="
                + upAndDownSpacing + ", tiltAngle=" + tiltAngle + '}';
    }
}
