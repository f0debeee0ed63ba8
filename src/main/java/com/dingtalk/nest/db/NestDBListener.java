/*
 * Callback passed to NestDBService.create, reporting either success or an error.
 */
package com.dingtalk.nest.db;

import com.dingtalk.nest.core.NestError;

public interface NestDBListener {
    public void onSuccess();

    public void onError(NestError error);
}
