package com.alibaba.taurus.chain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs its nodes in the order they were added, each on the previous node's output. The first
 * failure ends the run; the callback hears exactly one outcome.
 */
public class ChainExecutor<T> {

    private final List<INode<T, T>> nodes;

    private ChainExecutor(List<INode<T, T>> nodes) {
        this.nodes = Collections.unmodifiableList(new ArrayList<>(nodes));
    }

    public void execute(T input, ChainCallback<T> callback) {
        runFrom(0, input, callback);
    }

    private void runFrom(final int index, T input, final ChainCallback<T> callback) {
        if (index >= nodes.size()) {
            callback.onSuccess(input);
            return;
        }
        nodes.get(index).process(input, new ChainCallback<T>() {
            @Override
            public void onSuccess(T result) {
                runFrom(index + 1, result, callback);
            }

            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    public static class Builder<T> {
        private final List<INode<T, T>> nodes = new ArrayList<>();

        public Builder<T> addNode(INode<T, T> node) {
            nodes.add(node);
            return this;
        }

        public ChainExecutor<T> build() {
            return new ChainExecutor<>(nodes);
        }
    }
}
