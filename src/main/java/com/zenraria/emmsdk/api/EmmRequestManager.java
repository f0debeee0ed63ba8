/*
 * Lazily created singleton that sends device state to the server: each public method builds an
 * optional parameter map and hands it, with a numeric request mode and the caller's callback, to a
 * new CommonRequestThread started for that request. Region state is uploaded only once device
 * registration has completed, and the NFC upload only logs.
 */
package com.zenraria.emmsdk.api;

import android.content.Context;

import com.zenraria.emmsdk.base.net.CommonRequestThread;
import com.zenraria.emmsdk.base.spInfo.DeviceInfo2;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.HashMap;

/**
 * 服务器请求管理类
 *
 */
public class EmmRequestManager {

    private static EmmRequestManager mInstance;

    /**
     * Double-checked creation: the lock is taken only while no instance exists yet, and the second
     * null check stops two threads from each creating one.
     */
    public static EmmRequestManager getInstance() {
        if (mInstance == null) {
            synchronized (EmmRequestManager.class) {
                if (mInstance == null) {
                    mInstance = new EmmRequestManager();
                }
            }
        }
        return mInstance;
    }

    private EmmRequestManager() {

    }

    public void getPoliceInfo(Context context, CommonCallback callback) {
        commonAsyncData(context, 11001, callback,
                null);
    }

    /**
     * NFC状态上报，当前仅记录日志
     *
     * @param context
     * @param disabled 当前状态
     * @param dataIp   数据
     */
    public void uploadNfcState(Context context, final CommonCallback commonCallback,
                               final String disabled, final String dataIp) {
        NsLog.d("EmmRequestManager", "uploadNfcState nfcData=" + disabled);
    }

    /**
     * 上报双域状态，仅在设备注册完成后执行
     *
     * @param context
     * @param daulStatus
     */
    public void uploadRegionState(Context context, CommonCallback commonCallback,
                                  int daulStatus) {
        // Before registration completes the call returns without logging, sending anything or
        // invoking the callback.
        if (DeviceInfo2.isRegisterDeviceComplete()) {
            NsLog.d("EmmRequestManager", "uploadRegionState state=" + daulStatus);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("daulStatus", String.valueOf(daulStatus));
            commonAsyncData(context, 12013, commonCallback, map);
        }
    }


    public void uploadRegionState(Context context, CommonCallback commonCallback,
                                  boolean state) {
        // The boolean form maps true to 0 and false to 1 before delegating, so state=false uploads
        // daulStatus "1".
        int isUsingState = 0;
        if (!state) {
            isUsingState = 1;
        }
        uploadRegionState(context, commonCallback, isUsingState);
    }

    private void commonAsyncData(Context context, int mode, CommonCallback callback,
                                 HashMap<String, String> param) {
        // Each request starts its own thread, so nothing is queued or deduplicated here.
        new CommonRequestThread(context, mode, callback, param).start();
    }
}
