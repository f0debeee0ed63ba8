/*
 * Holds one watermark policy as public fields with a getter and setter for each. The drawables
 * read its text, font, colour, spacing, tilt and transparency, and EmmWatermarkBusiness scales
 * iWidth and iHeight against the screen size. Being Serializable, it can be passed as an Intent
 * extra or stored in a Bundle. No setter checks ranges, so values such as transparency outside
 * 0–100 pass straight through to the paint code.
 */
package com.jaltatix.emm.watermark.entity;

import java.io.Serializable;

/**
 * 水印数据实体类
 */
public class EmmWatermark implements Serializable {
    /**
     * 数据uid信息
     */
    public String uidsecpolicyid;
    /**
     * 水印内容模板
     */
    public String strContentPattern;
    /**
     * 水印透明度(0-100)
     */
    public int iWatermarkTransparent;
    /**
     * 显示样式
     */
    public int iShowMode;
    /**
     * 起始点坐标X
     */
    public int iXStart;
    /**
     * 起始点坐标Y
     */
    public int iYStart;
    /**
     * 水印宽度(屏幕宽度的百分比)
     */
    public int iWidth;
    /**
     * 水印高度(屏幕高度的百分比)
     */
    public int iHeight;
    /**
     * 水印颜色
     */
    public String strColor;
    /**
     * 字体样式(正常，粗体，斜体)
     */
    public int iFontStyle;
    /**
     * 字体库
     */
    public String strFontFaceName;
    /**
     * 字号
     */
    public int iFontSize;
    /**
     * 行间距
     */
    public int iLineSpacing;
    /**
     * 列间距
     */
    public int iColumnSpacing;
    /**
     * 显示水印的密度
     */
    public int showDensity;
    /**
     * 倾斜角度
     */
    public int tiltAngle;
    /**
     * Neither drawable reads this field; both draw strContentPattern instead.
     */
    public String customCopy;

    /**
     * 是否勾选水印内容选项
     */
    public Integer enablePhoneNumber;

    /**
     * 手机后四位
     */
    public String lastFourPhoneNumber;
 
    /**
     * Integer rather than int, so null can stand apart from an explicit 0.
     */
    public Integer enableUsername;
    public String username;
 
    /**
     * Boxed like enableUsername, so an unset value stays null.
     */
    public Integer enableJobNumber;
    public String jobNumber;

    public String getCustomCopy() {
        return customCopy;
    }

    public Integer getEnableJobNumber() {
        return enableJobNumber;
    }

    public Integer getEnablePhoneNumber() {
        return enablePhoneNumber;
    }

    public Integer getEnableUsername() {
        return enableUsername;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public String getLastFourPhoneNumber() {
        return lastFourPhoneNumber;
    }

    public int getShowDensity() {
        return showDensity;
    }

    /**
     * MarkDrawable parses this with Color.parseColor, while NewMarkDrawable reads characters 1 to
     * 6 as #RRGGBB hex pairs. A string that fails either parse leaves the paint's colour
     * unchanged.
     */
    public String getStrColor() {
        return strColor;
    }

    public String getStrContentPattern() {
        // This is the only accessor that substitutes a default. A null pattern reads as "", so the
        // drawables can measure and split it safely, and NewMarkDrawable.draw then draws nothing.
        if (strContentPattern == null) return "";
        return strContentPattern;
    }

    public String getStrFontFaceName() {
        return strFontFaceName;
    }

    /**
     * Both drawables take the absolute value, so -30 and 30 give the same counter-clockwise tilt.
     */
    public int getTiltAngle() {
        return tiltAngle;
    }

    public String getUidsecpolicyid() {
        return uidsecpolicyid;
    }

    public String getUsername() {
        return username;
    }

    /**
     * NewMarkDrawable converts this from dp and adds it as the horizontal gap between repeated
     * copies of the text.
     */
    public int getiColumnSpacing() {
        return iColumnSpacing;
    }

    /**
     * Treated as dp and converted with dip2px. For example, 14 at density 2.0 gives (int)(28 +
     * 0.5) = 28 pixels.
     */
    public int getiFontSize() {
        return iFontSize;
    }

    /**
     * It is compared against EmmWatermarkContants.FONT_STYLE_NORMAL, BOLD and ITALIC (1, 2, 3).
     * Any other value leaves the paint's default typeface.
     */
    public int getiFontStyle() {
        return iFontStyle;
    }

    /**
     * A percentage of screen height. For example, 1920 × 25 / 100 gives 480 pixels in
     * EmmWatermarkBusiness.
     */
    public int getiHeight() {
        return iHeight;
    }

    /**
     * Treated as dp and used as the extra vertical gap between lines or rows in both drawables.
     */
    public int getiLineSpacing() {
        return iLineSpacing;
    }

    public int getiShowMode() {
        return iShowMode;
    }

    /**
     * Read as 0–100 percent transparency and mapped to paint alpha 255 × (1 − x/100). For example,
     * 30 gives 178.5, truncated to 178.
     */
    public int getiWatermarkTransparent() {
        return iWatermarkTransparent;
    }

    /**
     * A percentage of screen width, computed with integer division in EmmWatermarkBusiness.
     */
    public int getiWidth() {
        return iWidth;
    }

    public int getiXStart() {
        return iXStart;
    }

    public int getiYStart() {
        return iYStart;
    }

    public void setCustomCopy(String customCopy) {
        this.customCopy = customCopy;
    }

    public void setEnableJobNumber(Integer enableJobNumber) {
        this.enableJobNumber = enableJobNumber;
    }

    public void setEnablePhoneNumber(Integer enablePhoneNumber) {
        this.enablePhoneNumber = enablePhoneNumber;
    }

    public void setEnableUsername(Integer enableUsername) {
        this.enableUsername = enableUsername;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public void setLastFourPhoneNumber(String lastFourPhoneNumber) {
        this.lastFourPhoneNumber = lastFourPhoneNumber;
    }

    public void setShowDensity(int showDensity) {
        this.showDensity = showDensity;
    }

    public void setStrColor(String strColor) {
        this.strColor = strColor;
    }

    public void setStrContentPattern(String strContentPattern) {
        this.strContentPattern = strContentPattern;
    }

    public void setStrFontFaceName(String strFontFaceName) {
        this.strFontFaceName = strFontFaceName;
    }

    public void setTiltAngle(int tiltAngle) {
        this.tiltAngle = tiltAngle;
    }

    public void setUidsecpolicyid(String uidsecpolicyid) {
        this.uidsecpolicyid = uidsecpolicyid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setiColumnSpacing(int iColumnSpacing) {
        this.iColumnSpacing = iColumnSpacing;
    }

    public void setiFontSize(int iFontSize) {
        this.iFontSize = iFontSize;
    }

    public void setiFontStyle(int iFontStyle) {
        this.iFontStyle = iFontStyle;
    }

    public void setiHeight(int iHeight) {
        this.iHeight = iHeight;
    }

    public void setiLineSpacing(int iLineSpacing) {
        this.iLineSpacing = iLineSpacing;
    }

    public void setiShowMode(int iShowMode) {
        this.iShowMode = iShowMode;
    }

    public void setiWatermarkTransparent(int iWatermarkTransparent) {
        this.iWatermarkTransparent = iWatermarkTransparent;
    }

    public void setiWidth(int iWidth) {
        this.iWidth = iWidth;
    }

    public void setiXStart(int iXStart) {
        this.iXStart = iXStart;
    }

    public void setiYStart(int iYStart) {
        this.iYStart = iYStart;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order. String values are wrapped in single quotes, so a
        // null prints as 'null'.
        return "EmmWatermark{"
                + "uidsecpolicyid='" + uidsecpolicyid + '\''
                + ", strContentPattern='" + strContentPattern + '\''
                + ", iWatermarkTransparent=" + iWatermarkTransparent
                + ", iShowMode=" + iShowMode
                + ", iXStart=" + iXStart
                + ", iYStart=" + iYStart
                + ", iWidth=" + iWidth
                + ", iHeight=" + iHeight
                + ", strColor='" + strColor + '\''
                + ", iFontStyle=" + iFontStyle
                + ", strFontFaceName='" + strFontFaceName + '\''
                + ", iFontSize=" + iFontSize
                + ", iLineSpacing=" + iLineSpacing
                + ", iColumnSpacing=" + iColumnSpacing
                + ", showDensity=" + showDensity
                + ", tiltAngle=" + tiltAngle
                + ", customCopy='" + customCopy + '\''
                + ", enablePhoneNumber=" + enablePhoneNumber
                + ", lastFourPhoneNumber='" + lastFourPhoneNumber + '\''
                + ", enableUsername=" + enableUsername
                + ", username='" + username + '\''
                + ", enableJobNumber=" + enableJobNumber
                + ", jobNumber='" + jobNumber + '\''
                + '}';
    }
}
