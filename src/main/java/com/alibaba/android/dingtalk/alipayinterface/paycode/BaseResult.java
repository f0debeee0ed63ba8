/*
 * Holds the code and message shared by every result type in this package, together with the raw
 * JSON reply. An errorCode entry is read from that reply on demand. Subclasses override
 * hasNoResultCode so that one of their own codes counts the same as an empty code.
 */
package com.alibaba.android.dingtalk.alipayinterface.paycode;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.FastJsonProxy;
import com.alibaba.fastjson.JSONObject;

public class BaseResult {

  public String resultCode;
  public String resultMessage;
  public String rawJson;
  // lazily parsed from rawJson
  private JSONObject jsonObject;
  private String errorCode;
  private static final String ERROR_CODE_KEY = "errorCode";

  public BaseResult(String resultCode, String resultMessage) {
    this.resultCode = resultCode;
    this.resultMessage = resultMessage;
  }

  public boolean hasNoResultCode() {
    return TextUtils.isEmpty(resultCode);
  }

  /**
   * A non-null errorCode is cached after the first read. If parsing yields null or the key is
   * absent, the field stays null and every later call tries again.
   */
  public String getErrorCode() {
    if (errorCode != null) {
      return errorCode;
    }
    JSONObject rootObject = parseJsonObject();
    if (rootObject != null) {
      errorCode = rootObject.getString(ERROR_CODE_KEY);
    }
    return errorCode;
  }

  /**
   * Once a parsed object is kept, later changes to rawJson are not seen, so rawJson must be set
   * before the first getErrorCode call.
   */
  private JSONObject parseJsonObject() {
    if (jsonObject != null) {
      return jsonObject;
    }
    jsonObject = FastJsonProxy.parseJsonObject(rawJson);
    return jsonObject;
  }
}
