/*
 * Declares callbacks that report a stage's progress, or its failure either by data ID or by a
 * thrown error.
 */
package com.alibaba.taurus.tao.log.monitor;

public interface TLogMonitor {

    void stageInfo(String stage, String serviceId, String userId);

    public void stageError(String stage, String serviceId, String dataId);

    public void stageError(String stage, String serviceId, Throwable error);

}
