/*
 * Plain data holder for watermark settings: an enable value, a map keyed by page, and nested
 * content and style beans. The numeric settings are boxed Integers, so any of them may be null
 * when not set, and this class interprets none of them.
 */
package com.alibaba.taurus.dingtalk.openapi.security.model;

import java.util.Map;

public class WaterMarkConfig {

    public Integer enable;

    public Map<String, Integer> effectPage;

    public WatermarkContentBean watermarkContent;

    public WatermarkStyleBean watermarkStyle;

    public static class WatermarkContentBean {

        public Integer enableUsername;
        public Integer enablePhoneNumber;
        public String lastFourPhoneNumber;
        public String customCopy;
        public String userName;
        public String extensionInfo;

    }

    public static class WatermarkStyleBean {

        public Integer fontStyle;
        public Integer leftAndRightSpacing;

        public String fontColor;
        public Integer tiltAngle;
        public Integer showDensity;
        public Integer upAndDownSpacing;
        public Integer fontSize;
        public Integer transparency;

    }
}
