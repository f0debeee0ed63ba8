package com.alibaba.android.dingtalkbase.bizframework.ipc;

/**
 * The service manager hosted in the main process, for processes of the main category;
 * DDServiceManageImpl hosts it for the channel process.
 */
public class DDServiceManageImplMain extends DDServiceManageImpl {
}
