package com.alibaba.android.dingtalk.extension.plugin.map;

/**
 * Receives what a map fragment produces later, such as the capture of TaurusMapFragment.captureMap.
 * No map fragment of this build answers yet, so it declares no calls.
 */
@Deprecated
public interface MapCallback<T> {
}
