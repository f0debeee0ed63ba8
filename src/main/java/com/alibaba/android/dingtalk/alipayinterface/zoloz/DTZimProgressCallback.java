/*
 * Extends DTZIMCallback with a boolean onProgress for string maps and onProgressInfo for object
 * maps.
 */
package com.alibaba.android.dingtalk.alipayinterface.zoloz;

import java.util.Map;

public interface DTZimProgressCallback extends DTZIMCallback {
  boolean onProgress(Map<String, String> map);

  void onProgressInfo(Map<String, Object> progressInfo);
}
