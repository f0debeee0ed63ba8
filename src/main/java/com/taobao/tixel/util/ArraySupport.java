/*
 * Static array helpers that map element by element into a caller-supplied output array, or unbox
 * an Integer set into an int array.
 */
package com.taobao.tixel.util;

import com.taobao.tixel.api.function.Function;
import com.taobao.tixel.function.IntObjectFunction;

import java.util.Iterator;
import java.util.Set;

public class ArraySupport {

    /**
     * Calls mapper with each value and the same arg, storing the result at the same index. results
     * must be at least values.length long, or an ArrayIndexOutOfBoundsException stops the loop
     * partway. An empty values array writes nothing.
     */
    public static <U,R> void applyToInts(int[] values, R[] results, IntObjectFunction<U,R> mapper, U arg) {
        for (int i = 0; i < values.length; ++i) {
            results[i] = mapper.apply(values[i], arg);
        }
    }

    /**
     * destination must be at least source.length long. Entries of destination past source.length
     * are left untouched.
     */
    public static <T,R>  void mapArray(T[] source, R[] destination, Function<T,R> mapper) {
        for (int i = 0; i < source.length; ++i) {
            destination[i] = mapper.apply(source[i]);
        }
    }

    /**
     * The ints come out in the set's iteration order, so a HashSet gives no sorted result. A null
     * element throws a NullPointerException when it is unboxed.
     */
    public static int[] toIntArray(Set<Integer> set) {
        final int[] ints = new int[set.size()];
        final Iterator<Integer> iter = set.iterator();
        for (int i = 0; iter.hasNext(); ++i) {
            ints[i] = iter.next();
        }
        return ints;
    }

}
