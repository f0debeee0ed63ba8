/*
 * A CoMap variant for directories, got from a Container by name or made by wrapping a DJCoMap; it
 * inherits all map behavior unchanged.
 */
package com.alibaba.android.tangle.sdk.cds;

import com.alibaba.android.tangle.sdk.DJCoMap;
import com.alibaba.android.tangle.sdk.loader.container.Container;

/**
 * CoDirectory is a special CoMap object.
 */
public class CoDirectory extends CoMap {

    private CoDirectory(DJCoMap map) {
        super(map);
    }

    public static CoDirectory getDirectory(Container container, String name) {
        return container.getDirectory(name);
    }

    /**
     * The constructor is private, so this is the only way to build one from a DJCoMap here.
     */
    public static CoDirectory wrap2(DJCoMap map) {
        return new CoDirectory(map);
    }
}
