/*
 * Serializable holder for a single push type number, which defaults to 0 when the no-argument
 * constructor is used, with a toString that prints it.
 */
package com.alibaba.android.sync;

import java.io.Serializable;

/**
 * 业务上下文，用于消息推送
 */
public final class SyncBizContext
        implements
        Serializable {

    /**
     * A fixed serialVersionUID keeps serialized forms readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 9061470689373578999L;

    /**
     * 推送类型
     */
    public int pushType = 0;

    public SyncBizContext(int pushType){
        this.pushType = pushType;
    }

    public SyncBizContext(){
    }

    public int getPushType(){
        return this.pushType;
    }

    @Override
    public String toString(){
        StringBuilder builder = new StringBuilder();
        builder.append("SyncBizContext{");
        builder.append("pushType=");
        builder.append(pushType);
        builder.append("}");
        return builder.toString();
    }
}
