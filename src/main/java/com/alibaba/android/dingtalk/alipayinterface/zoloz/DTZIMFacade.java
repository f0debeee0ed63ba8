/*
 * Abstract entry point with three start variants. Each takes an id, a string parameter map and a
 * DTZIMCallback. The later variants add a progress callback and then also a message channel.
 * destroy is the teardown hook.
 */
package com.alibaba.android.dingtalk.alipayinterface.zoloz;

import java.util.Map;

public abstract class DTZIMFacade {
  public abstract void start(String zimId, Map<String, String> params, DTZIMCallback callback);

  public abstract void startWithProgress(
      String zimId, Map<String, String> params, DTZIMCallback callback, DTZimProgressCallback progressCallback);

  public abstract void startWithProgressAndChannel(
      String zimId, Map<String, String> params, DTZIMCallback callback, DTZimProgressCallback progressCallback,
      DTZimMessageChannel messageChannel);

  public abstract void destroy();
}
