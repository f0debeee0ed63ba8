/*
 * Contract for a named config plugin answering enablement, service lookup by class and FpConfig,
 * each with and without arguments.
 */
package com.alibaba.dingtalk.fpconfig.framework;

public interface IFpConfigPlugin {
    public Boolean isEnabled();

    public Boolean isEnabled(Object[] args);

    public <T> T getService(Class<T> clazz);

    public <T> T getService(Class<T> clazz, Object[] args);

    public FpConfig getConfig();

    public FpConfig getConfig(Object[] args);

    public String getPluginName();
}
