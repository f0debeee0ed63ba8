package com.alibaba.android.dingtalk.extension.extensionpoint.lock;

import android.content.Context;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

/**
 * The extension point of an app lock that a bundle may add: when it is enabled, the app asks it to
 * authenticate the user at start and logs out when that fails.
 */
@RegisterPlugin(value = "taurus_lock_extension_point", cacheType = PluginCacheType.CACHE)
public abstract class EpTaurusLock {

    public abstract boolean isEnabled();

    public abstract void auth(Context context, ApiCallback<Void> callback);
}
