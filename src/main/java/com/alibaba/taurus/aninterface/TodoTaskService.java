/*
 * Lets callers check whether the to-do service is ready to connect.
 */
package com.alibaba.taurus.aninterface;

public interface TodoTaskService {

    /**
     * 待办业务是否能够连接
     */
    boolean isReady();
}
