/*
 * Chain handler for container-creation messages. It reports selected status codes through
 * KnoxManager on a background thread and always passes the status to KnoxCreatorUtil.popKnoxInfo.
 */
package com.zenraria.emmsdk.component.knox.service;

import android.content.Context;

import app.device.KnoxManager;
import app.device.KnoxManager.ProtectionType;

public class KnoxContainerHandler extends KnoxCreateHandler {

    public KnoxContainerHandler() {
        super(KnoxCreateHandler.knox_container_create_request);
    }

    /**
     * A new thread per report keeps KnoxManager.reportContainerStatus off the caller's thread.
     */
    private void sendContainerStatus(final Context context, final int status) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                KnoxManager.reportContainerStatus(context, status);
            }
        }).start();
    }

    @Override
    protected void processCreateRequest(Context context, IKnoxCreator knoxCreator) {
        int status = knoxCreator.getStatus();

        // 101, 201 and 501 are reported unchanged and 401 is reported as 101. Any other status is
        // not reported here but still reaches popKnoxInfo below.
        if (status == 101 || status == 201) {
            sendContainerStatus(context, status);
        } else if (status == 401) {
            sendContainerStatus(context, 101);
        } else if (status == 501) {
            sendContainerStatus(context, status);
        }
        //上报错误码
        KnoxCreatorUtil.popKnoxInfo(context, ProtectionType.KNOXCONTAINER, status);
    }
}
