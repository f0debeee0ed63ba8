/*
 * Appends each value to a List. Instances are drawn from, and returned to, a pool capped at 64
 * through synchronized static obtain and recycle.
 */
package com.alibaba.obuf.android.serialization.filler;

import java.util.LinkedList;
import java.util.List;

public class ListFieldsFiller implements FieldsFiller {

    private static final int POOL_SIZE = 64;
    private static LinkedList<ListFieldsFiller> pool = new LinkedList<ListFieldsFiller>();

    public static synchronized ListFieldsFiller obtain(List list) {
        if (pool.size() > 0) {
            return pool.remove().reset(list);
        } else {
            return new ListFieldsFiller(list);
        }
    }

    public static synchronized void recycle(ListFieldsFiller o) {
        if (pool.size() < POOL_SIZE) {
            // A pooled filler holds no list. Once the pool has 64 entries, the returned filler is
            // discarded.
            pool.add(o.reset(null));
        }
    }

    private List list;

    private ListFieldsFiller(List list) {
        reset(list);
    }

    private ListFieldsFiller reset(List list) {
        this.list = list;
        return this;
    }

    public List getList() {
        return list;
    }

    @Override
    public void add(Object value) {
        list.add(value);
    }

    @Override
    public void skip() {
        // Unlike the array filler, a skip here still appends an element, a null. This keeps list
        // positions one to one with the sequence of calls, so add, skip, add yields [a, null, b].
        add(null);
    }

    public void release() {
        recycle(this);
    }
}
