package com.selrovel.protocol.ipc;

import com.selrovel.protocol.core.Response;

import java.util.Map;

/** What the process holding the link asks of the main process: its sign-in data and a restart. */
public interface IProcessCallback {

    /** Starts the main process's service (true) or the link's service (false). */
    void startProcess(boolean isMain);

    Map<String, String> getAuthHeaders();

    byte[] getAuthSyncContextInfo();

    long getMainOrgId();

    /** Hands a response over to the main process. */
    void onReceiveResponse(Response response);
}
