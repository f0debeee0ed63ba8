/*
 * Runs calls synchronously through the subclass's performCall, then has the call's own request
 * turn the response or exception into a result, with an optional listener told before and after.
 * When a cancel id is given, the caller's ApiExecutorHandler is kept in a per-id set while the
 * call runs, so cancelByKey can cancel every handler in that group and drop it. Creating or adding
 * to a group and cancelling a group both lock this instance.
 */
package com.alibaba.taurus.network;

import com.alibaba.dinggov.foundation.network.ApiExecutorHandler;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class NetworkScheduler {

  private IRequestListener requestListener;
  private Map<String, Set<ApiExecutorHandler>> handlerMap = new ConcurrentHashMap<>();

  public NetworkScheduler(NetworkResultParse resultParse) {
  }

  public void setRequestListener(IRequestListener requestListener) {
    this.requestListener = requestListener;
  }

  /**
   * 创建请求
   */
  public abstract ICall createCall(IRequest request);

  public IResult execute(ApiExecutorHandler executorHandler, ICall call, String cancelId) {
    if (requestListener != null) {
      requestListener.onRequestStart(call);
    }
    IResult result = executeWithKey(executorHandler, call, cancelId);
    if (requestListener != null) {
      requestListener.onRequestEnd(call);
    }
    return result;
  }

  private IResult executeWithKey(ApiExecutorHandler executorHandler, ICall call, String key) {
    IResult result;
    if (key != null) {
      Set<ApiExecutorHandler> executorHandlerSet;
      // Lookup, create and add happen under the same lock as cancelByKey, so a handler is never
      // added while that group is being cancelled; after a cancel, the next call with that key
      // starts a fresh set.
      synchronized (this) {
        executorHandlerSet = handlerMap.get(key);
        if (executorHandlerSet == null) {
          executorHandlerSet = Collections.synchronizedSet(new HashSet<ApiExecutorHandler>());
          handlerMap.put(key, executorHandlerSet);
        }
        executorHandlerSet.add(executorHandler);
      }
      result = executeCall(call);
      // Only this handler is removed; the set stays mapped under the key, even when empty, until
      // cancelByKey drops it.
      executorHandlerSet.remove(executorHandler);
    } else {
      result = executeCall(call);
    }
    return result;
  }

  private IResult executeCall(ICall call) {
    IResponse response = null;
    IResult result = null;
    try {
      response = performCall(call);
    } catch (Exception e) {
      result = call.getRequest().handleException(call, e);
    }
    // A result from handleException takes precedence. handleResponse runs only when performCall
    // returned a non-null response without throwing; otherwise null may come back.
    return result == null && response != null ? call.getRequest().handleResponse(response) : result;
  }

  /**
   * 执行请求,并返回结果。
   */
  public abstract IResponse performCall(ICall call) throws Exception;

  public synchronized void cancelByKey(String key) {
    // A key with no group does nothing.
    Set<ApiExecutorHandler> handlerSet = handlerMap.get(key);
    if (handlerSet != null) {
      for (ApiExecutorHandler handler : handlerSet) {
        handler.cancel();
      }
      handlerMap.remove(key);
    }
  }
}
