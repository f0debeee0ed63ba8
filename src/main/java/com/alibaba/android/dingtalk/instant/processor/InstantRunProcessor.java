package com.alibaba.android.dingtalk.instant.processor;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.instant.ErrorCode;
import com.alibaba.android.dingtalk.instant.PatchConfig;
import com.alibaba.android.dingtalk.instant.data.InstantUpdateInfo;
import com.alibaba.android.dingtalk.instant.listener.OnApplyPatchListener;
import com.android.alibaba.ip.common.PatchResult;
import com.android.alibaba.ip.server.InstantPatcher;
import com.android.alibaba.ip.utils.PreferencesProviderUtils;

/**
 * Runtime patches through the instant-patch engine (InstantPatcher).
 */
public class InstantRunProcessor extends BaseHotPatchProcessor {
    /** PatchResult codes of the engine. */
    private static final int RES_SUCCESS = 0;
    private static final int RES_HAS_EXISTS = 1;

    public InstantRunProcessor(PatchConfig patchConfig) {
        super(patchConfig);
    }

    private InstantPatcher patcher() {
        Context context = patchConfig.getContext();
        return InstantPatcher.create((Application) context.getApplicationContext());
    }

    @Override
    public void apply() {
        patcher().applyPatch();
    }

    @Override
    public void clear() {
        patcher().purge();
    }

    @Override
    public boolean hasPatched(InstantUpdateInfo info) {
        int installed = PreferencesProviderUtils.getInt(patchConfig.getContext(),
                "instant_patch", "instant_patch_version", 0);
        return installed > 0 && installed >= info.getPatchVersion();
    }

    @Override
    public boolean verify(InstantUpdateInfo info) {
        return info != null
                && TextUtils.equals(info.getBaseVersion(), patchConfig.getAppVersionName())
                && info.getPatchVersion() > 0
                && !TextUtils.isEmpty(info.getPatchUrl())
                && !TextUtils.isEmpty(info.getMd5());
    }

    @Override
    public void handlePatches(String patchPath, InstantUpdateInfo info) {
        OnApplyPatchListener listener = patchConfig.getOnApplyPatchListener();
        if (listener != null) {
            listener.onPatchApplyStart();
        }
        PatchResult result;
        try {
            result = patcher().handlePatches(patchPath, info);
        } catch (java.io.IOException e) {
            result = new PatchResult(InstantPatcher.RES_NOT_SUPPORTED, e.getMessage());
        }
        if (listener == null) {
            return;
        }
        if (result.resCode == RES_SUCCESS) {
            listener.onPatchApplySuccess();
        } else if (result.resCode == RES_HAS_EXISTS) {
            listener.onPatchApplyFailed(ErrorCode.PATCH_HAS_EXISTS.getCode(), result.msg);
        } else {
            listener.onPatchApplyFailed(String.valueOf(result.resCode), result.msg);
        }
    }

    @Override
    public boolean rollback(InstantUpdateInfo info) {
        if (info == null || !TextUtils.equals(info.getBaseVersion(), patchConfig.getAppVersionName())) {
            return false;
        }
        patcher().purge();
        return true;
    }
}
