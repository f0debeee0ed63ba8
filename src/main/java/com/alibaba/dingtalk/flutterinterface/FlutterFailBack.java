package com.alibaba.dingtalk.flutterinterface;

/**
 * Flutter调用异常回调接口
 */
public interface FlutterFailBack {

  /**
   * 调用失败回调
   *
   * @param errorCode 错误码
   * @param message 描述
   */
  void onFailure(String errorCode, String message);
}
