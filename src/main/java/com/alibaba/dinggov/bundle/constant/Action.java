/*
 * Shared string constant naming one framework action.
 */
package com.alibaba.dinggov.bundle.constant;

public class Action {

    /**
     * 监听此Action后，Framework初始化动作完成
     */
    public static final String FRAMEWORK_INIT_ACTION   = "com.alibaba.taurus.mpaas.framework.init";
}
