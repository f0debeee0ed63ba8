package com.alibaba.dingtalk.dingtalkframework.api.condition;

/**
 * 条件表达式的函数管理器
 */
public interface ConditionFunctionCommander {

    /**
     * 执行（调用）方法
     *
     * @param name   方法名
     * @param params 参数列表，都是String类型
     * @return 执行结果
     * @throws ConditionFunctionNotFoundException 方法名找不到时抛出此异常
     */
    boolean evaluate(String name, String[] params) throws ConditionFunctionNotFoundException;

}
