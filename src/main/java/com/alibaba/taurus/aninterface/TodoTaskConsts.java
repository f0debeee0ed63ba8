package com.alibaba.taurus.aninterface;

/**
 * 待办页签一些常量定义
 */
public class TodoTaskConsts {
  /**
   * 待办TPP初始化path
   */
  public static final String TODO_TASK_INIT_PATH = "/todotask/init";
  /**
   * todoitem的type为“todo”
   */
  public static final String TODO_TYPE = "todo";
}
