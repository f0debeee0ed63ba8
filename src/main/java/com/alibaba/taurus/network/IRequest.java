package com.alibaba.taurus.network;

import com.alibaba.dinggov.foundation.network.ISignatureBuilder;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One outgoing request. NetworkScheduler turns it into an IResult by calling handleResponse after
 * a normal response, or handleException when sending throws.
 */
public interface IRequest {

  boolean isAsync();

  void setTag(String tag);

  IApi getApi();

  Map<String, Object> getParams();

  /**
   * body 对象转换
   */
  Map<String, Object> getBody();

  Map<String, String> getHeaders();

  /**
   * 是否可重试
   */
  boolean isRetryable();

  /**
   * 超时时间
   */
  long getTimeout();

  /**
   * 请求的URL
   */
  String getUrl();

  /**
   * 请求方式
   */
  String getMethodName();

  IResult handleResponse(IResponse response);

  IResult handleException(ICall call, Exception ex);

  /**
   * 请求唯一的Id
   */
  String getId();

  /**
   * 签名密钥: a gateway request's id is its gateway's secret
   */
  default String getSecret() {
    return getId();
  }

  /**
   * 不参与签名的参数名
   */
  default List<String> getSignIgnoreKeys() {
    return Collections.emptyList();
  }

  List<String> getTags();

  /**
   * 获取请求创建时间
   */
  long getCreateTime();

  IRequest copy();

  /**
   * 业务层面设置签名
   *
   * @param signatureBuilder 签名构建器
   */
  void setSignatureBuilder(ISignatureBuilder signatureBuilder);
}
