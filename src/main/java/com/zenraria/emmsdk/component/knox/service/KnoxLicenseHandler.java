/*
 * Chain handler for knox license injection results. Status 0 marks the license as injected in
 * KnoxStatusInfo and reports 203 and the result if the knox status has not been uploaded yet.
 * After two seconds it asks KnoxManager for the container status. Any other status is only passed
 * to popKnoxInfo.
 */
package com.zenraria.emmsdk.component.knox.service;

import android.content.Context;

import com.zenraria.emmsdk.base.spInfo.KnoxStatusInfo;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.Timer;
import java.util.TimerTask;

import app.device.KnoxManager;
import app.device.KnoxManager.ProtectionType;

public class KnoxLicenseHandler extends KnoxCreateHandler {

    public KnoxLicenseHandler() {
        super(KnoxCreateHandler.knox_license_inject_request);
    }

    @Override
    protected void processCreateRequest(Context context, IKnoxCreator knoxCreator) {
        //针对返回码非0的可以直接上传错误信息
        boolean knoxStatusUpload = KnoxStatusInfo.isKnoxStatusUpload();
        // 0 means success; every other value is treated as an error code.
        int errorCode = knoxCreator.getStatus();

        if (errorCode == 0) {
            NsLog.d(TAG, "收到knox license注入成功消息,开始创建容器");
            if (!knoxStatusUpload) {
                //在knox status未上传的情况下上传
                KnoxCreatorUtil.uploadKnoxStatus(context, 203);
                KnoxCreatorUtil.popKnoxInfo(context, ProtectionType.KNOX, errorCode);
            }
            // Set after the optional upload, so the next checkKnoxLicenseStatus call takes its
            // already-injected branch.
            KnoxStatusInfo.setKnoxInjected(true);

            // A new Timer per success; the task cancels itself after its single run, 2000 ms
            // later.
            new Timer().schedule(
                    new TimerTask() {
                        @Override
                        public void run() {
                            KnoxManager.getContainerStatusForCheck();
                            this.cancel();
                        }
                    },
                    2000
            );
        } else {
            KnoxCreatorUtil.popKnoxInfo(context, ProtectionType.KNOX, errorCode);
        }
    }

}
