package com.taobao.android.dinamicx.videoc.expose.core.listener;

import java.util.Map;

/**
 * What an exposure reports for one key and its data: whether the exposure is held back, when it
 * starts, whether it still counts (given all data exposed at that time) and when it ends.
 */
public interface ExposureLifecycle<ExposeKey, ExposeData> {

    boolean isExposeIntercepted(ExposeKey key, ExposeData data, String zoneName);

    void onExposeStart(ExposeKey key, ExposeData data, String zoneName);

    boolean isExposeValid(ExposeKey key, ExposeData data, String zoneName, Map<ExposeKey, ExposeData> all);

    void onExposeEnd(ExposeKey key, ExposeData data, String zoneName);
}
