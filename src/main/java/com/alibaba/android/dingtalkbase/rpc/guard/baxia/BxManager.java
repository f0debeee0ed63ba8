package com.alibaba.android.dingtalkbase.rpc.guard.baxia;

import android.text.TextUtils;

import com.alibaba.wireless.security.open.middletier.fc.IFCActionCallback;

/**
 * The flow-control side of the security guard. The guard's answers arrive as error codes of the
 * form "FC_..." with the challenge in the error's moreInfo; the challenge itself is run by the
 * security guard's flow-control component, which this build's guard stand-in does not have, so no
 * challenge is taken on and such errors are reported to the caller as they are.
 */
public class BxManager {
    private static final String FC_CODE_PREFIX = "FC_";
    private static final BxManager INSTANCE = new BxManager();

    public static BxManager getInstance() {
        return INSTANCE;
    }

    public boolean isBxErrorCode(String code) {
        return !TextUtils.isEmpty(code) && code.startsWith(FC_CODE_PREFIX);
    }

    /** True when the challenge was taken on (the callback then tells its outcome); false when the caller must report the error. */
    public boolean handleFcAction(String moreInfo, IFCActionCallback callback) {
        return false;
    }
}
