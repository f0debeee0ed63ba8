/*
 * Service contract registered with BundlePlatform for storing a patch config, optionally
 * installing it immediately.
 */
package com.alibaba.taurus.ipatch;

public interface InstantPatchService {
    void saveConfig(InstantPatchConfig config);
    void saveAndApply(InstantPatchConfig config);
}
