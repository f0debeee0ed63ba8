package com.zenraria.emmsdk.component.knox.service;

import android.content.Context;

import com.zenraria.emmsdk.base.spInfo.KnoxStatusInfo;
import com.zenraria.emmsdk.consts.NsLog;

import app.device.KnoxManager;
import app.device.KnoxManager.ProtectionType;

/** First link of the Knox chain: the SAFE licence's result. A Knox licence needs SAFE first. */
public class SafeLicenseHandler extends KnoxCreateHandler {

    public SafeLicenseHandler() {
        super(KnoxCreateHandler.safe_license_inject_request);
    }

    @Override
    protected void processCreateRequest(Context context, IKnoxCreator knoxCreator) {
        int errorCode = knoxCreator.getStatus();
        if (errorCode == 0) {
            NsLog.d(TAG, "safe license injected, next the knox license");
            if (!KnoxStatusInfo.isSafeStatusUpload()) {
                KnoxCreatorUtil.popKnoxInfo(context, ProtectionType.SAFE, errorCode);
            }
            KnoxStatusInfo.setSafeInjected(true);
            KnoxManager.checkKnoxStatus(context);
        } else {
            KnoxCreatorUtil.popKnoxInfo(context, ProtectionType.SAFE, errorCode);
        }
    }
}
