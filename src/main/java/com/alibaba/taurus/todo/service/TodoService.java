package com.alibaba.taurus.todo.service;

import java.util.List;

/**
 * 待办，已办相关的Service
 */

public interface TodoService {
    /**
     * Returns id lists only; no method here returns done ids.
     */
    List<String> getTodoIds();
    List<String> getInitiatedIds();
}
