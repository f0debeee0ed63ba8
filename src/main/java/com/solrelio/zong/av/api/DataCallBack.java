/*
 * Receives either an error code with JSON text, or a status, integer list and flag.
 */
package com.solrelio.zong.av.api;

import java.util.List;

/**
 * 注册数据结果回调接口
 */
public interface DataCallBack {

  /**
   * 结果回调
   */
  void onResult(int error, String jsonString);

  void onResultList(int statu, List<Integer> server_msglist, boolean b);
}
