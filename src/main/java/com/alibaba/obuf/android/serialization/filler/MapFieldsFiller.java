/*
 * Builds a Map from a flat sequence of values that alternate key, then value. Instances are pooled
 * up to 64 through synchronized obtain and recycle, and reset clears any half-finished pair.
 */
package com.alibaba.obuf.android.serialization.filler;

import java.util.LinkedList;
import java.util.Map;

public class MapFieldsFiller implements FieldsFiller {

    private static final int POOL_SIZE = 64;
    private static LinkedList<MapFieldsFiller> pool = new LinkedList<MapFieldsFiller>();

    public static synchronized MapFieldsFiller obtain(Map map) {
        if (pool.size() > 0) {
            return pool.remove().reset(map);
        } else {
            return new MapFieldsFiller(map);
        }
    }

    public static synchronized void recycle(MapFieldsFiller o) {
        if (pool.size() < POOL_SIZE) {
            pool.add(o.reset(null));
        }
    }

    private Map map;
    private Object pendingKey;
    /**
     * A separate flag is needed because null is a valid pending key. pendingKey alone could not
     * tell "no key yet" from "key is null".
     */
    private boolean hasPendingKey;

    private MapFieldsFiller(Map map) {
        reset(map);
    }

    private MapFieldsFiller reset(Map map) {
        this.map = map;
        this.pendingKey = null;
        this.hasPendingKey = false;
        return this;
    }

    public Map getMap() {
        return map;
    }

    @Override
    public void add(Object value) {
       // For example, add("a"), add(1), add("b") stores a=1 and leaves "b" pending until the next
       // add. With an odd number of calls, the last key is never stored.
       if (hasPendingKey) {
           map.put(pendingKey, value);
           pendingKey = null;
           hasPendingKey = false;
       } else {
           pendingKey = value;
           hasPendingKey = true;
       }
    }

    @Override
    public void skip() {
        // A skip takes up a key or value position as null, so skipping a value stores key mapped
        // to null.
        add(null);
    }

    public void release() {
        recycle(this);
    }
}
