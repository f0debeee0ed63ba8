package com.alibaba.taurus.android.entranceguard;

/**
 * The value passed as defaultValue is what a lookup should return when the key has no configured
 * value.
 */
public interface TaurusEntranceGuardConfigService {

  /**
   * 根据Key获取配置
   *
   * @param configKey 配置的Key
   * @param defaultValue 默认值
   * @return 获取到的配置信息
   */
  String getConfig(String configKey, String defaultValue);
}
