/*
 * Combines a list of IFpConfigPlugin instances into one Boolean or one FpConfig, each with an
 * optional argument array.
 */
package com.alibaba.dingtalk.fpconfig.framework;

import java.util.List;

public interface IFpConfigMergeStrategy {
    public Boolean mergeBoolean(List<IFpConfigPlugin> plugins);

    public Boolean mergeBoolean(List<IFpConfigPlugin> plugins, Object[] args);

    public FpConfig mergeConfig(List<IFpConfigPlugin> plugins);

    public FpConfig mergeConfig(List<IFpConfigPlugin> plugins, Object[] args);
}
