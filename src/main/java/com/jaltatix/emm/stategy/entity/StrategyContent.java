/*
 * Carries one policy set. It holds the sensitive word list, nested custom settings for root
 * detection, watermark, leak prevention and permissions, a global leak prevention block, a version
 * string and two erase status codes. Every field is public and also has a getter and setter, and
 * toString lists them all for logs.
 */
package com.jaltatix.emm.stategy.entity;

import com.jaltatix.emm.stategy.entity.dataPreventLeakCustom.DataPreventLeakCustom;
import com.jaltatix.emm.stategy.entity.dataPreventLeakGlobal.DataPreventLeakGlobal;
import com.jaltatix.emm.stategy.entity.deviceRoot.DeviceRootCustom;
import com.jaltatix.emm.stategy.entity.permission.PermissionCustom;
import com.jaltatix.emm.stategy.entity.watermark.WatermarkCustom;

import java.util.List;

public class StrategyContent {
    /**
     * Null until set, which is distinct from an empty list.
     */
    public List<String> sensitiveWords;
    public DeviceRootCustom deviceRootCustom;
    public WatermarkCustom watermarkCustom;
    public DataPreventLeakCustom dataPreventLeakCustom;
    public PermissionCustom permissionCustom;
    public DataPreventLeakGlobal dataPreventLeakGlobal;
    /**
     * Kept as text; toString wraps it in single quotes, unlike the other fields.
     */
    public String version;
    /**
     * Boxed Integer, so an absent status stays null rather than reading as 0. Unboxing a null into
     * an int throws NullPointerException.
     */
    public Integer eraseAppDataAndDestroyKeyStatus;
    /**
     * Follows the same nullable rule as the status above.
     */
    public Integer eraseAppDataStatus;


    public DataPreventLeakCustom getDataPreventLeakCustom() {
        return dataPreventLeakCustom;
    }

    public DataPreventLeakGlobal getDataPreventLeakGlobal() {
        return dataPreventLeakGlobal;
    }

    public DeviceRootCustom getDeviceRootCustom() {
        return deviceRootCustom;
    }

    public Integer getEraseAppDataAndDestroyKeyStatus() {
        return eraseAppDataAndDestroyKeyStatus;
    }

    public Integer getEraseAppDataStatus() {
        return eraseAppDataStatus;
    }

    public PermissionCustom getPermissionCustom() {
        return permissionCustom;
    }

    public List<String> getSensitiveWords() {
        return sensitiveWords;
    }

    public String getVersion() {
        return version;
    }

    public WatermarkCustom getWatermarkCustom() {
        return watermarkCustom;
    }

    public void setDataPreventLeakCustom(DataPreventLeakCustom dataPreventLeakCustom) {
        this.dataPreventLeakCustom = dataPreventLeakCustom;
    }

    public void setDataPreventLeakGlobal(DataPreventLeakGlobal dataPreventLeakGlobal) {
        this.dataPreventLeakGlobal = dataPreventLeakGlobal;
    }

    public void setDeviceRootCustom(DeviceRootCustom deviceRootCustom) {
        this.deviceRootCustom = deviceRootCustom;
    }

    public void setEraseAppDataAndDestroyKeyStatus(Integer eraseAppDataAndDestroyKeyStatus) {
        this.eraseAppDataAndDestroyKeyStatus = eraseAppDataAndDestroyKeyStatus;
    }

    public void setEraseAppDataStatus(Integer eraseAppDataStatus) {
        this.eraseAppDataStatus = eraseAppDataStatus;
    }

    public void setPermissionCustom(PermissionCustom permissionCustom) {
        this.permissionCustom = permissionCustom;
    }

    public void setSensitiveWords(List<String> sensitiveWords) {
        this.sensitiveWords = sensitiveWords;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWatermarkCustom(WatermarkCustom watermarkCustom) {
        this.watermarkCustom = watermarkCustom;
    }

    /**
     * Nested objects print through their own toString, and any null field prints as null.
     */
    @Override
    public String toString() {
        return "StrategyContent{" +
                "sensitiveWords=" + sensitiveWords +
                ", deviceRootCustom=" + deviceRootCustom +
                ", watermarkCustom=" + watermarkCustom +
                ", dataPreventLeakCustom=" + dataPreventLeakCustom +
                ", permissionCustom=" + permissionCustom +
                ", dataPreventLeakGlobal=" + dataPreventLeakGlobal +
                ", version='" + version + '\'' +
                ", eraseAppDataAndDestroyKeyStatus=" + eraseAppDataAndDestroyKeyStatus +
                ", eraseAppDataStatus=" + eraseAppDataStatus +
                '}';
    }
}
