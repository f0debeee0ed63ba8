/*
 * Base for sync stream handlers that keeps a fixed description and a growable list of supported
 * type codes. The list is copied on construction and on every read, and both adding and reading
 * lock the handler, so callers never share the internal list.
 */
package com.alibaba.wukong.auth;

import com.alibaba.android.sync.SyncStreamDataHandler;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 流数据处理通用类
 *
 */
public abstract class BaseStreamDataHandler implements SyncStreamDataHandler {

    public final String streamDescription;
    public final ArrayList<Integer> supportedTypes;

    public BaseStreamDataHandler(String streamDescription, Collection<Integer> supportedTypes) {
        this.streamDescription = streamDescription;
        // Copies the given collection, keeping duplicates; a null collection throws here.
        this.supportedTypes = new ArrayList<Integer>(supportedTypes);
    }

    public synchronized void addSupportTypes(Collection<Integer> supportedTypes) {
        this.supportedTypes.addAll(supportedTypes);
    }

    @Override
    public String description() {
        return streamDescription;
    }

    @Override
    public synchronized ArrayList<Integer> supportTypes() {
        return new ArrayList<Integer>(supportedTypes);
    }

}
