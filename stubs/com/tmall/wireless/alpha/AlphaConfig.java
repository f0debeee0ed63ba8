// Stand-in for the maker's Alpha AlphaConfig: the executor that async start-up tasks run on
package com.tmall.wireless.alpha;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AlphaConfig {
    private static volatile ExecutorService executor;

    public static void a(ExecutorService value) {
        executor = value;
    }

    static synchronized ExecutorService executor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));
        }
        return executor;
    }
}
