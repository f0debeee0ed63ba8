/*
 * Static list and collection helpers for reading from the end, finding the first element that
 * matches a predicate, and removing matches, built on the project's Predicate type.
 */
package com.taobao.tixel.util;

import com.taobao.tixel.api.function.Predicate;

import java.util.Collection;
import java.util.List;

public class CollectionSupport {

    public static <E> E getLast(List<E> list) {
        return getFromEnd(list, 0);
    }

    /**
     * delta counts back from the last element: delta 0 is the last, and size 5 with delta 1 reads
     * index 3. An empty list, or a delta of size or more, gives a negative index and throws.
     */
    public static <E> E getFromEnd(List<E> list, int delta) {
        return list.get(list.size() - delta - 1);
    }

    /**
     * Returns null when nothing matches, which cannot be told apart from a matching null element.
     */
    public static <E> E find(Collection<E> collection, Predicate<? super E> condition) {
        for (E value : collection) {
            if (condition.test(value)) {
                return value;
            }
        }
        return null;
    }

    /**
     * Removing inside the for-each is survivable only because the method returns at once, before
     * the iterator advances. Continuing the loop would risk a ConcurrentModificationException.
     */
    public static <E> E findAndRemove(Collection<E> collection, Predicate<? super E> condition) {
        for (E value : collection) {
            if (condition.test(value)) {
                collection.remove(value);
                return value;
            }
        }
        return null;
    }

    /**
     * i is advanced only when nothing is removed, because remove(i) shifts the next element into
     * slot i. Incrementing after a removal would skip that element.
     */
    public static <E> void removeIf(List<E> list, Predicate<? super E> condition) {
        for (int i = 0; i < list.size(); ) {
            if (condition.test(list.get(i))) {
                list.remove(i);
            } else {
                ++i;
            }
        }
    }

}
