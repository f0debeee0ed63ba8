/*
 * On start, this last phase sends a local "ImInitFinish" broadcast that tells in-process receivers
 * IM loading is complete.
 */
package com.alibaba.taurus.im.launch;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.framework.BundleActivator;

import java.util.Map;

public class ImPhase3Activator extends BundleActivator {
    @Override
    public void start(Map<String, Object> config) {
        sendImInitFinishBroadcast();
    }

    @Override
    public void stop() {

    }

    @Override
    public void lazyInit() {

    }

    /**
     * 发送广播，标志im已经加载完成
     */
    private void sendImInitFinishBroadcast() {
        Intent intent = new Intent("ImInitFinish");
        // A local broadcast reaches only receivers registered with LocalBroadcastManager inside
        // this app process.
        LocalBroadcastManager.getInstance(DinggovAppContext.getApplication()).sendBroadcast(intent);
    }
}
