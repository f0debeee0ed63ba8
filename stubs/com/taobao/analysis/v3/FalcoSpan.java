// Stand-in for the maker's Falco FalcoSpan: a traced operation that is split into stages
package com.taobao.analysis.v3;

public interface FalcoSpan {
    /** Starts (or returns) the stage of that name. */
    FalcoStage d(String stageName);
}
