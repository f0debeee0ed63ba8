// Stand-in for the maker's Falco FalcoBusinessSpan: a business operation span keeping its stages
package com.taobao.analysis.v3;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FalcoBusinessSpan implements FalcoSpan {
    public final String name;
    public final String scene;
    public final long startTime = System.currentTimeMillis();
    private final Map<String, FalcoStage> stages = new ConcurrentHashMap<>();

    public FalcoBusinessSpan(String name, String scene) {
        this.name = name;
        this.scene = scene;
    }

    @Override
    public FalcoStage d(String stageName) {
        FalcoStage stage = stages.get(stageName);
        if (stage == null) {
            stage = new FalcoStage(stageName);
            stages.put(stageName, stage);
        }
        return stage;
    }
}
