/*
 * Forwards both calls to the InstantPatchManager singleton. saveConfig only persists the JSON for
 * the next install, while saveAndApply also forces an install right away.
 */
package com.alibaba.taurus.ipatch;

public class InstantPatchServiceImpl implements InstantPatchService {
    @Override
    public void saveConfig(InstantPatchConfig config) {
        InstantPatchManager.getInstance().saveConfig(config);
    }

    @Override
    public void saveAndApply(InstantPatchConfig config) {
        InstantPatchManager.getInstance().saveAndApply(config);
    }
}
