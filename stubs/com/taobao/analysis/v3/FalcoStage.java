// Stand-in for the maker's Falco FalcoStage: a named stage of a span and when it started
package com.taobao.analysis.v3;

public class FalcoStage {
    public final String name;
    public final long startTime = System.currentTimeMillis();

    public FalcoStage(String name) {
        this.name = name;
    }
}
