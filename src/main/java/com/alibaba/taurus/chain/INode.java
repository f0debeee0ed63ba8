package com.alibaba.taurus.chain;

/**
 * One step of a chain: turns the input into an output and reports it, or a failure, through the
 * callback, at once or later from another thread.
 */
public interface INode<I, O> {

    void process(I input, ChainCallback<O> callback);

    /**
     * Whether this node has done its own work on the last input; a node that never does answers
     * false.
     */
    default boolean isHandled() {
        return false;
    }
}
