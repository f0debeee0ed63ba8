/*
 * Immutable-key request entry pairing a config key with a version number; toIdlModel copies both
 * into a new CommonConfigReqModel, and toString formats them as {key='…', version=…}.
 */
package com.alibaba.android.ding.base.objects;

import com.alibaba.android.ding.base.objects.idl.CommonConfigReqModel;
import com.alibaba.doraemon.performance.DDStringBuilder;

/**
 * 对应idl.CommonConfigReqModel。
 */
public class CommonConfigReqObject {

    private String key;
    private int version;

    public CommonConfigReqObject(String key,int version){
        this.key = key;
        this.version = version;
    }

    public String getKey() {
        return key;
    }

    /**
     * Only the version can change after construction; the key is fixed by the constructor.
     */
    public void setVersion(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }

    public CommonConfigReqModel toIdlModel() {
        CommonConfigReqModel model = new CommonConfigReqModel();
        model.key = key;
        model.version = version;
        return model;
    }

    @Override
    public String toString() {
        DDStringBuilder sb = new DDStringBuilder("{");
        sb.append("key='").append(key).append('\'');
        sb.append(", version=").append(version);
        sb.append('}');
        return sb.toString();
    }
}
