/*
 * Hooks into APM events once and, on each event of type 1, sends all cached REST request data. The
 * context and options passed to init are not read.
 */
package com.alibaba.motu.tbrest;

import android.app.Application;

import com.alibaba.motu.tbrest.rest.RestReqSend;
import com.taobao.application.common.ApmManager;
import com.taobao.application.common.IApmEventListener;

import java.io.Serializable;
import java.util.HashMap;

public class ApmRestLauncher implements Serializable {
    /**
     * Shared by every instance, so after the first init call later calls return without adding
     * another listener.
     */
    private static volatile boolean init;

    public void init(final Application context, HashMap<String, Object> options) {
        if (init) {
            return;
        }
        init = true;
        ApmManager.addApmEventListener(new ApmListener());
    }
    static class ApmListener implements IApmEventListener {

        private ApmListener() {
        }

        @Override
        public void onEvent(int type) {
            // Other event types are ignored.
            if (type == 1) {
                RestReqSend.sendAllCacheData();
            }
        }
    }


}
