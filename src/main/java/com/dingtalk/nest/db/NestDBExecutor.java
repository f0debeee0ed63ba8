/*
 * Callback set used with NestDBManager, receiving a numeric result, an error or a connection.
 */
package com.dingtalk.nest.db;

import com.dingtalk.nest.core.NestError;

public interface NestDBExecutor {
    public void onResult(long result);

    public void onError(NestError error);

    public void onConnection(NestDBConnection connection);
}
