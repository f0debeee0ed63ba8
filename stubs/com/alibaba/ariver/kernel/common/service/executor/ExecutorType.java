// Stand-in for the maker's Ariver ExecutorType: the thread kinds bridge calls run on
package com.alibaba.ariver.kernel.common.service.executor;

public enum ExecutorType {
    UI,
    IO,
    NORMAL,
    URGENT,
    NETWORK,
    IDLE
}
