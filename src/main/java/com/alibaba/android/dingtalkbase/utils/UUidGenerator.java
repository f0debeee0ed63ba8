/*
 * Hands out ids as Base62 text of a numeric seed that combines a rolling counter with the current
 * time in milliseconds. One shared instance is created lazily under a class lock, and nextId is
 * synchronized so seeds are built one at a time.
 */
package com.alibaba.android.dingtalkbase.utils;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.doraemon.utils.Base62;

import java.util.concurrent.atomic.AtomicInteger;

public class UUidGenerator {

    private static UUidGenerator instance = null;

    private AtomicInteger counter = new AtomicInteger();

    public static synchronized UUidGenerator getInstance() {
        if (instance == null) {
            instance = new UUidGenerator();
        }
        return instance;
    }

    private UUidGenerator() {
    }

    public synchronized String nextId() {
        return Base62.encode(generateSeed());
    }

    private long generateSeed(){
        int count = 10000;
        // Once the counter reaches 10000 it is reset to 0, so increments cycle through 1 to 10000.
        // The seed is count times 10^13 plus millis; for count 3 and millis 5 it is
        // 30000000000005.
        counter.compareAndSet(count, 0);
        return counter.incrementAndGet() * 10000000000000L + AndTools.currentTimeMillis();
    }
}
