package com.alibaba.android.dingtalk.plugin.biz;

/**
 * 通用性定制业务码唯一确定接口，插件发生类型的入参为BizCode, 通过获取plugin方法获取业务码唯一确定符
 *
 * @see Customized
 */
public interface BizCode {
    /**
     * Returns the key that selects one registered implementation. A null or empty value skips the
     * lookup in PluginRegister.getPlugin, which then goes straight to the default implementation.
     */
    String getBizCode();
}
