package com.alibaba.android.sync;

/**
 * Passed to SyncDeviceManager.connect. The manager uses it to report alarms.
 */
public interface SyncAlarm {

    /***************************************
     * 发生告警时需要实现
     *
     *@param alarmType   告警类型
     *@param errorCode   告警错误码
     *@param msg         告警信息
     *
     ***************************************/
    void onAlarm(SyncAlarmType alarmType, SyncErrClientCode errorCode, String msg);

}
