package com.alibaba.android.dingtalkbase.bizframework.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The remote service manager that DDServiceManageImpl hosts: processes register their binders
 * under a name and look up the binders of other processes.
 */
public interface IDDServiceManager extends IInterface {

    String DESCRIPTOR = "com.alibaba.android.dingtalkbase.bizframework.ipc.IDDServiceManager";

    /** The binder registered under the name, waiting for it to be registered. */
    IBinder getService(String serviceName) throws RemoteException;

    /** The binder registered under the name, or null, without waiting. */
    IBinder peekService(String serviceName) throws RemoteException;

    void addService(String serviceName, IBinder service, boolean flag) throws RemoteException;

    String[] listServices() throws RemoteException;
}
