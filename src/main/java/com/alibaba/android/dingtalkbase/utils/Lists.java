package com.alibaba.android.dingtalkbase.utils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Null-tolerant helpers: a null collection counts as empty and has size 0.
 */
public class Lists
{
    private Lists()
    {
    }

    /**
     * @Description: whether the list is empty or null
     * @Param: [collection]
     * @Return: boolean
     */
    public static <T> boolean isEmpty(Collection<T> collection)
    {
        return collection == null || collection.isEmpty();
    }

    /**
     * @Description: create an empty arraylist
     * @Param: []
     * @Return: java.util.ArrayList<T>
     */
    public static <T> ArrayList<T> newArrayList()
    {
        return new ArrayList<T>();
    }

    /**
     * @Description: create an arraylist with an initial capacity of elementCount
     * @Param: [elementCount]
     * @Return: java.util.ArrayList<T>
     */
    public static <T> ArrayList<T> newArrayListWithCapacity(int elementCount)
    {
        // elementCount is only the initial capacity; the list starts with size 0, and a negative
        // value throws IllegalArgumentException.
        return new ArrayList<T>(elementCount);
    }

    /**
     * @Description: the size of the collection, 0 for null
     * @Param: [collection]
     * @Return: int
     */
    public static <T> int size(Collection<T> collection)
    {
        return (collection == null) ? 0 : collection.size();
    }
}
