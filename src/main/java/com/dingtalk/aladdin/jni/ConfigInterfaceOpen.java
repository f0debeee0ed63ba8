/*
 * Configuration source contract: subscribe returns a long id that unsubscribe takes back, and
 * reads pass a default, a millisecond timeout and a force-reload flag.
 */
package com.dingtalk.aladdin.jni;

public interface ConfigInterfaceOpen {
    long subscribe(String namespace, String key, NotifyCallbackOpen notifyCallback, boolean needInit);

    void unsubscribe(long subscribeId);

    String getConfig(String namespace, String key, String defaultValue, long timeoutInMs, boolean forceReload);

    boolean getBooleanConfig(String namespace, String key, boolean defaultValue, long timeoutInMs, boolean forceReload);
}
