package com.alibaba.taurus.dingtalkdoc.interfaze;

/**
 * TaurusDingTalkDoc 公开的正式服务API定义
 * 服务定义接口：业务方请使用 BundlePlatform.getService(IDingTalkDocService.class) 获取这个服务
 */
public interface IDingTalkDocService {
  /**
   * Implemented elsewhere; callers obtain an instance through BundlePlatform.getService.
   */
  boolean isAvailable();
}
