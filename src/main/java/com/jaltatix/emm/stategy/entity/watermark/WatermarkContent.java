/*
 * Watermark text content: a free-text string plus three Integer switches named for the phone
 * number, user name and job number. It only carries the parsed values and does no checking, so
 * absent keys stay null for whoever reads them through WaterRuleAndroid.getWatermarkContent.
 */
package com.jaltatix.emm.stategy.entity.watermark;

// 内容
public class WatermarkContent {

    // 自定义文案
    public String customCopy;

    // 手机号码
    public Integer enablePhoneNumber;

    // 用户名
    public Integer enableUsername;

    // 工号
    public Integer enableJobNumber;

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

    /**
     * customCopy is wrapped in single quotes, so an empty text prints as '' while a missing one
     * prints as 'null'.
     */
    @Override
    public String toString() {
        return "WatermarkContent{" + "customCopy='" + customCopy + '\'' + ", enablePhoneNumber=" + enablePhoneNumber + ", enableUsername="
                + enableUsername + ", enableJobNumber=" + enableJobNumber + '}';
    }
}
