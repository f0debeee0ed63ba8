/*
 * Reuses small holder objects through per-class free lists. obtain takes a pooled holder for the
 * class or makes a new one, and recycle returns a holder to the list matching its value's runtime
 * class.
 */
package com.alibaba.android.dingtalkbase.utils;

import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ObjectPool<T>
{
    private static final int MAX_POOL_SIZE = 50;

    /**
     * Shared by all threads; each list is locked on itself while items are taken or added.
     */
    private static Map<Class<?>, LinkedList<ObjectPool>> poolsByClass = new ConcurrentHashMap<Class<?>, LinkedList<ObjectPool>>(16);

    public T value;

    private ObjectPool()
    {
    }

    public static <T> ObjectPool<T> obtain(Class<T> cls)
    {
        if (cls == null)
        {
            throw new IllegalArgumentException("cls = null");
        }

        // A class's list is created on the first obtain for that class, so recycle keeps nothing
        // for a class that was never obtained.
        LinkedList<ObjectPool> pool = poolsByClass.get(cls);
        if (pool != null)
        {
            synchronized (pool)
            {
                if (!pool.isEmpty())
                {
                    return pool.removeFirst();
                }
            }
        }
        else
        {
            pool = new LinkedList<ObjectPool>();
            poolsByClass.put(cls, pool);
        }

        return new ObjectPool<T>();
    }

    public void recycle()
    {
        // A holder with no value is not pooled.
        if (value == null)
        {
            return;
        }

        // Keyed by runtime class, so a value of a subclass goes to that subclass's list, or
        // nowhere if none exists.
        Class<?> cls = value.getClass();
        LinkedList<ObjectPool> pool = poolsByClass.get(cls);
        if (pool == null)
        {
            return;
        }

        // At most 50 holders are kept per class, and extra ones are dropped. value is not cleared,
        // so a holder returned by obtain may still carry an earlier value.
        if (pool.size() < MAX_POOL_SIZE)
        {
            synchronized (pool)
            {
                pool.add(this);
            }
        }
    }
}
