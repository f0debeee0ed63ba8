/*
 * Fills an Object array slot by slot in call order. Each add stores a value at the current index,
 * and each skip leaves that slot untouched; both advance the index. Instances come from obtain and
 * go back through release into a pool of at most 64, and all pool access is synchronized.
 */
package com.alibaba.obuf.android.serialization.filler;

import java.util.LinkedList;

public class ArrayFieldsFiller implements FieldsFiller {

    private static final int POOL_SIZE = 64;
    private static LinkedList<ArrayFieldsFiller> pool = new LinkedList<ArrayFieldsFiller>();

    public static synchronized ArrayFieldsFiller obtain(Object[] array) {
        if (pool.size() > 0) {
            // A reused filler is pointed at the new array and starts again at index 0.
            return pool.remove().reset(array);
        } else {
            return new ArrayFieldsFiller(array);
        }
    }

    public static synchronized void recycle(ArrayFieldsFiller o) {
        if (pool.size() < POOL_SIZE) {
            // Resetting with null drops the array reference while the filler is pooled. Once 64
            // fillers are held, the returned one is not kept.
            pool.add(o.reset(null));
        }
    }

    private Object[] array;
    private int index;

    private ArrayFieldsFiller(Object[] array) {
        reset(array);
    }

    private ArrayFieldsFiller reset(Object[] array) {
        this.array = array;
        this.index = 0;
        return this;
    }

    public Object[] getArray() {
        return array;
    }

    @Override
    public void add(Object value) {
        // There is no bounds check, so adding past array.length throws
        // ArrayIndexOutOfBoundsException.
        array[index++] = value;
    }

    @Override
    public void skip() {
        index++;
    }

    public void release() {
        recycle(this);
    }
}
