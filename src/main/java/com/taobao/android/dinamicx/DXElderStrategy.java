/*
 * Converts text sizes through an IDXElderTextSizeStrategy and stores each result in a concurrent
 * map keyed by the original size.
 */
package com.taobao.android.dinamicx;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DXElderStrategy {

    public DXElderStrategy(IDXElderTextSizeStrategy strategy) {
        textSizeStrategy = strategy;
    }

    private final Map<Float, Float> scaleCache = new ConcurrentHashMap<>(512);

    private IDXElderTextSizeStrategy textSizeStrategy;


    public Float convertTextSize(Float originTextSize) {
        // Example: the first call with 14 runs scaleTextSize and caches its result; later calls
        // with 14 return the cached value without calling the strategy.
        Float ret = scaleCache.containsKey(originTextSize) ? scaleCache.get(originTextSize): null;
        if(ret != null) {
            return ret;
        }

        // Without a strategy the size is returned unscaled and nothing is cached.
        if (textSizeStrategy == null) {
            return originTextSize;
        } else {
            float textSize = textSizeStrategy.scaleTextSize(originTextSize);
            scaleCache.put(originTextSize, textSize);
            return textSize;
        }
    }
}
