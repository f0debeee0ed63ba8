package com.alibaba.taurus.android.entranceguard;

/**
 * Only error carries a Throwable. In every method the id sits between tag and message, so argument
 * order matters.
 */
public interface TaurusEntranceGuardLogger {

  /**
   * i日志接口
   *
   * @param tag 日志TAG
   * @param id 日志ID
   * @param message 日志内容
   */
  void info(String tag, String id, String message);

  /**
   * e日志接口
   *
   * @param tag 日志TAG
   * @param id 日志ID
   * @param message 日志内容
   * @param throwable 异常内容
   */
  void error(String tag, String id, String message, Throwable throwable);

  /**
   * w日志接口
   *
   * @param tag 日志TAG
   * @param id 日志ID
   * @param message 日志内容
   */
  void warn(String tag, String id, String message);

  /**
   * d日志接口
   *
   * @param tag 日志TAG
   * @param id 日志ID
   * @param message 日志内容
   */
  void debug(String tag, String id, String message);
}
