package com.alibaba.taurus.chain;

/**
 * One step of a chain: turns the input into an output and reports it, or a failure, through the
 * callback, at once or later from another thread.
 */
public interface INode<I, O> {

    void process(I input, ChainCallback<O> callback);
}
