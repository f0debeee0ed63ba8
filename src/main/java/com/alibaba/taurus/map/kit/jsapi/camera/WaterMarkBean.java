/*
 * Template for the watermark camera, read from the server query: position, clock check rules and
 * text items.
 */
package com.alibaba.taurus.map.kit.jsapi.camera;

import java.util.List;

public class WaterMarkBean {

    public String templateId;
    public String status;
    public String position;
    public String templateType;
    /**
     * Seconds, compared with the device clock.
     */
    public String sysCurrentTime;
    public int xDistance;
    public int yDistance;
    public RulesBean rules;
    public List<WmContentsBean> wmContents;

    public static class RulesBean {
        public String checkTime;
    }

    public static class WmContentsBean {
        public int textType; //0 固定类 1 用户自定义
        /**
         * For fixed items, "address", "userName" or "time".
         */
        public String textValue;
        public String textColor;
        public int textSize;
        public String diaphaneity;
    }

}
