/*
 * Receives a DTZIMResponse through handleResponse and returns a boolean.
 */
package com.alibaba.android.dingtalk.alipayinterface.zoloz;

public interface DTZIMCallback {
  boolean handleResponse(DTZIMResponse zimResponse);
}
