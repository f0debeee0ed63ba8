/*
 * Pairs a step's result with its task id, so each stage of a chained recording flow can pass the
 * id on with its output.
 */
package com.alibaba.taurus.ai.agent.kit.rx;

public class RecordTaskResult<T> {

    private T result;
    private String taskId;

    public RecordTaskResult(T result, String taskId) {
        this.result = result;
        this.taskId = taskId;
    }

    public T getResult() {
        return result;
    }

    public String getTaskId() {
        return taskId;
    }
}
