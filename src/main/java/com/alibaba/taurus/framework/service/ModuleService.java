package com.alibaba.taurus.framework.service;

/**
 * A module's launch service, found by route and initialised by its launch task.
 */
public interface ModuleService {

    void init();
}
