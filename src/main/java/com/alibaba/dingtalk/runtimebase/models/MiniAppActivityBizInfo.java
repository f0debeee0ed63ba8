/*
 * Plain mutable holder describing one business entry: its kind (mini app, H5 URL or unknown), a
 * business id and string parameters.
 */
package com.alibaba.dingtalk.runtimebase.models;

import java.util.Map;

public class MiniAppActivityBizInfo {

    public enum InfoType {
        /**
         * 小程序
         */
        MINIAPP,
        /**
         * H5 URL
         */
        H5,
        /**
         * 未知
         */
        UNKNOW
    }

    /**
     * 数据格式
     */
    private InfoType infoType;
    private String bizId;
    /**
     * 参数
     */
    private Map<String, String> params;

    /**
     * Stores the params map reference as given, without copying, so later changes by the caller
     * show through getParams.
     */
    public MiniAppActivityBizInfo(InfoType infoType, String bizId, Map<String, String> params) {
        this.infoType = infoType;
        this.bizId = bizId;
        this.params = params;
    }

    public InfoType getInfoType() {
        return infoType;
    }

    public void setInfoType(InfoType infoType) {
        this.infoType = infoType;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

}
