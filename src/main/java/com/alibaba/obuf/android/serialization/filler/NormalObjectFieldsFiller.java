/*
 * Writes values into a target object's fields by position, passing each store to
 * NormalScheme.setFieldValue with a running index. Both add and skip advance the index, so a
 * skipped field keeps whatever value it already had. Instances are pooled up to 64 through
 * synchronized obtain and recycle.
 */
package com.alibaba.obuf.android.serialization.filler;

import com.alibaba.obuf.android.scheme.NormalScheme;

import java.util.LinkedList;

public class NormalObjectFieldsFiller implements FieldsFiller {

    private static final int POOL_SIZE = 64;
    private static LinkedList<NormalObjectFieldsFiller> pool = new LinkedList<NormalObjectFieldsFiller>();

    public static synchronized NormalObjectFieldsFiller obtain(Object o, NormalScheme scheme) {
        if (pool.size() > 0) {
            return pool.remove().reset(o, scheme);
        } else {
            return new NormalObjectFieldsFiller(o, scheme);
        }
    }

    public static synchronized void recycle(NormalObjectFieldsFiller o) {
        if (pool.size() < POOL_SIZE) {
            // Resetting with nulls clears the target and scheme references held by pooled fillers.
            pool.add(o.reset(null, null));
        }
    }

    private Object target;
    private NormalScheme scheme;
    private int index;

    private NormalObjectFieldsFiller(Object target, NormalScheme scheme) {
        reset(target, scheme);
    }

    private NormalObjectFieldsFiller reset(Object target, NormalScheme scheme) {
        this.target = target;
        this.scheme = scheme;
        this.index = 0;
        return this;
    }

    @Override
    public void add(Object value) {
        // The index follows the scheme's field order. After add(x), skip(), add(y), the scheme
        // receives indexes 0 and 2.
        scheme.setFieldValue(target, index++, value);
    }

    @Override
    public void skip() {
        index++;
    }

    public void release() {
        recycle(this);
    }
}
