package com.alibaba.android.dingtalk.instant.processor;

import com.alibaba.android.dingtalk.instant.PatchConfig;
import com.alibaba.android.dingtalk.instant.data.InstantUpdateInfo;

/**
 * The steps of a hot-patch kind: load the patches applied before, check and apply a new one,
 * roll back and clear.
 */
public abstract class BaseHotPatchProcessor {
    protected final PatchConfig patchConfig;

    protected BaseHotPatchProcessor(PatchConfig patchConfig) {
        this.patchConfig = patchConfig;
    }

    /** Loads the patches applied before. */
    public abstract void apply();

    /** Removes every patch. */
    public abstract void clear();

    /** Whether this patch or a newer one is in place already. */
    public abstract boolean hasPatched(InstantUpdateInfo info);

    /** Whether the patch is meant for this app version and complete. */
    public abstract boolean verify(InstantUpdateInfo info);

    /** Applies the downloaded patch file at patchPath. */
    public abstract void handlePatches(String patchPath, InstantUpdateInfo info);

    /** Removes the patches of the info's base version; true when done. */
    public abstract boolean rollback(InstantUpdateInfo info);
}
