/*
 * Serializable carrier of a business context's push type, which stays 0 unless set by the
 * constructor or the field.
 */
package com.dingtalk.nest.core_plugin;

import java.io.Serializable;

/**
 * 同步业务上下文
 */
public final class NestSyncBizContext implements Serializable {

    /**
     * Must stay unchanged; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 9061470689373578999L;

    /**
     * 生效推送方式
     */
    public int pushType = 0;

    public NestSyncBizContext(int pushType) {
        this.pushType = pushType;
    }

    public NestSyncBizContext() {
    }

    public int getPushType() {
        return this.pushType;
    }

    @Override
    public String toString() {
        return "NestSyncBizContext{" +
                "pushType=" + pushType +
                "}";
    }
}
