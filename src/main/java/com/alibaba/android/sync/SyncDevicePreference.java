/*
 * Settings handed to SyncDeviceManager.connect, currently just the sdkUuid string, with a toString
 * for logs.
 */
package com.alibaba.android.sync;

/**
 * 设置
 */
public final class SyncDevicePreference {

    /***************************************
     * 多租户唯一标识，每个租户独有
     * adapter侧生成，需要保持同一个租户的唯一性
     ***************************************/

    public String sdkUuid;

    /**
     * The no-argument constructor below leaves sdkUuid null, so that field is not guaranteed to be
     * set.
     */
    public SyncDevicePreference(String sdkUuid){
        this.sdkUuid = sdkUuid;
    }

    public SyncDevicePreference(){
    }

    public String getSdkUuid(){
        return this.sdkUuid;
    }

    @Override
    public String toString(){
        StringBuilder builder = new StringBuilder();
        builder.append("SyncDevicePreference{");
        builder.append("sdkUuid=");
        builder.append(sdkUuid);
        builder.append("}");
        return builder.toString();
    }
}
