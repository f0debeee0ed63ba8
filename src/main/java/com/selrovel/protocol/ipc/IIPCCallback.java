package com.selrovel.protocol.ipc;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.selrovel.protocol.android.NetworkListener;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;

import java.util.Map;

/** A client of the process holding the link, told of its responses, pushes and events. */
public interface IIPCCallback extends IInterface {

    void onReceive(Response response) throws RemoteException;

    void onPush(Request request) throws RemoteException;

    void onNetChanged(NetworkListener.NetworkAction action, Bundle map) throws RemoteException;

    void onReset() throws RemoteException;

    void onConfigChanged(Map<String, String> map) throws RemoteException;

    void onTokenInvalid(int state) throws RemoteException;

    void onTokenRequired(int state) throws RemoteException;

    void onHeartbeat() throws RemoteException;
}
