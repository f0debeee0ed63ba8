/*
 * Android responses to a rooted device: three Integer options that escalate from sending an alarm
 * log, to also clearing secure-domain data, to also destroying the secure-domain key. The values
 * are stored without checks.
 */
package com.jaltatix.emm.stategy.entity.deviceRoot;

/**
 * 设备Root防护
 */
public class DeviceRootAndroid {
    /**
     * These are separate fields, so nothing here makes them mutually exclusive, and any of them
     * can be null. Whoever reads them decides how a combination is handled.
     */
    public Integer sendAlarmLog;                       // 发送报警日志
    public Integer sendAlarmLogAndClearData;           // 发送报警日志&清除安全域数据
    public Integer sendAlarmLogAndClearDataAndDestroyKey;  // 发送报警日志&清除安全域数据&销毁安全域秘钥

    public Integer getSendAlarmLog() {
        return sendAlarmLog;
    }

    public Integer getSendAlarmLogAndClearData() {
        return sendAlarmLogAndClearData;
    }

    public Integer getSendAlarmLogAndClearDataAndDestroyKey() {
        return sendAlarmLogAndClearDataAndDestroyKey;
    }

    public void setSendAlarmLog(Integer sendAlarmLog) {
        this.sendAlarmLog = sendAlarmLog;
    }

    public void setSendAlarmLogAndClearData(Integer sendAlarmLogAndClearData) {
        this.sendAlarmLogAndClearData = sendAlarmLogAndClearData;
    }

    public void setSendAlarmLogAndClearDataAndDestroyKey(Integer sendAlarmLogAndClearDataAndDestroyKey) {
        this.sendAlarmLogAndClearDataAndDestroyKey = sendAlarmLogAndClearDataAndDestroyKey;
    }

    @Override
    public String toString() {
        // Prints all three options so a logged rule shows exactly which of them were set.
        return "DeviceRootAndroid{" +
                "sendAlarmLog=" + sendAlarmLog +
                ", sendAlarmLogAndClearData=" + sendAlarmLogAndClearData +
                ", sendAlarmLogAndClearDataAndDestroyKey=" + sendAlarmLogAndClearDataAndDestroyKey +
                '}';
    }
}
