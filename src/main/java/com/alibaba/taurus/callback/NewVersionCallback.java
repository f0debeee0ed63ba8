package com.alibaba.taurus.callback;

/**
 * Told when the upgrade broadcast announces a newer version.
 */
public interface NewVersionCallback {

    void onNewVersion();
}
