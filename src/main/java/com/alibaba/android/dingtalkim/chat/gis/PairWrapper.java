/*
 * A mutable two-value holder with value-based equality and hashing, plus a static factory that
 * builds an androidx Pair rather than a PairWrapper.
 */
package com.alibaba.android.dingtalkim.chat.gis;

import androidx.core.util.Pair;

import com.alibaba.android.dingtalkim.utils.CompatibleUtil;

/**
 * 拷贝原有类Pair实现
 */
class PairWrapper<F, S> {
    public F first;
    public S second;

    public PairWrapper(F first, S second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        // Equality is only true against a PairWrapper whose components are equal.
        if (!(o instanceof PairWrapper)) {
            return false;
        }
        PairWrapper<?, ?> pair = (PairWrapper<?, ?>) o;
        // Both components must match through CompatibleUtil.equals.
        return objectsEqual(pair.first, first)
                && objectsEqual(pair.second, second);
    }

    private static boolean objectsEqual(Object a, Object b) {
        return CompatibleUtil.equals(a, b);
    }

    @Override
    public int hashCode() {
        // XOR of the component hashes with null counted as 0; e.g. hashes 3 and 5 give 6, and
        // swapping the two components gives the same hash.
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }

    @Override
    public String toString() {
        return "Pair{" + first + " " + second + "}";
    }

    /**
     * Changing a component changes hashCode, so mutate a wrapper only while it is not a key in a
     * hashed collection.
     */
    public void setFirst(F f) {
        this.first = f;
    }

    public void setSecond(S s) {
        this.second = s;
    }

    public static <A, B> Pair<A, B> create(A first, B second) {
        return new Pair<A, B>(first, second);
    }
}
