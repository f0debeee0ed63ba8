package com.alibaba.taurus.grayfunc.model;

import java.util.Map;

/**
 * Told by the gray-switch engine when its switches change and when its sync starts or fails.
 */
public interface ConfigServiceDelegate {

    void onConfigChanged(int source, String mainClass, Map<String, String> configMap);

    void onConfigServiceStartedSuccess();

    void onConfigServiceStartedFailure(int code, String message);
}
