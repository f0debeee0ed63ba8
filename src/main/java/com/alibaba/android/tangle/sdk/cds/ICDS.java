package com.alibaba.android.tangle.sdk.cds;

import com.alibaba.android.tangle.sdk.DJCdsHandle;

/**
 * Common view over CDS wrappers: name, path and native handle.
 */
public interface ICDS {

    /**
     * Get name of CDS
     */
    String getName();

    /**
     * Get path of CDS
     */
    String getPath();

    /**
     * Get native handle
     */
    DJCdsHandle getHandle();
}
