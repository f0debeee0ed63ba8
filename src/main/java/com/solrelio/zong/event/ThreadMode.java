package com.solrelio.zong.event;

/**
 * 执行方法的线程类型
 **/
public enum ThreadMode {

    /**
     * Runs on the posting thread through the trampoline scheduler in RxBus.
     */
    CURRENT_THREAD,//当前的线程执行方法
    MAIN,//主线程执行方法
    NEW_THREAD//开启新线程执行方法
}
