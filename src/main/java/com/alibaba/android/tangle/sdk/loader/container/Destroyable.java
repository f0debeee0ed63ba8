package com.alibaba.android.tangle.sdk.loader.container;

/**
 * A tangle entity having destroy operation.
 */

public interface Destroyable {

    /**
     * Destroy the entity
     */
    void destroy();

}
