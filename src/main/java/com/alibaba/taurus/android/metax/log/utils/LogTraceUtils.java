/*
 * Builds trace events for the log-upload flow and hands them to TraceUtils.recordModel. Each
 * public helper fills a fresh string map with one or three entries and passes it to traceEvent
 * together with an event code. traceEvent wraps the map in a TraceModel with module "metax",
 * sub-module "uploadLog", event type "system" and the device utdid as business id. The nested
 * annotation types only group the string constants used as event codes and trigger modes.
 */
package com.alibaba.taurus.android.metax.log.utils;

import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.util.DeviceInfo;
import com.alibaba.taurus.android.metax.api.utils.MetaxUtils;
import com.alibaba.taurus.android.trace.inter.model.TraceModel;
import com.alibaba.taurus.android.trace.utils.TraceUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

/**
 * 日志埋点辅助类
 *
 */
public class LogTraceUtils {

  /**
   * Source retention keeps this annotation out of the compiled classes, so it marks parameters for
   * tooling only; its members are ordinary compile-time string constants.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface EventCode {
    /**
     * 触发埋点，调用日志上传
     */
    String TRIGGER = "trigger";
    /**
     * 忽略上传
     */
    String LOG_IGNORE = "logIgnore";
    /**
     * 日志上传失败
     */
    String LOG_FAIL = "logFail";
    /**
     * 通过http上传
     */
    String UPLOAD_FILE_HTTP = "uploadFileByHttp";
    /**
     * 通过LWP上传
     */
    String UPLOAD_FILE_LWP = "uploadFileByLwp";
    /**
     * 通知OPS Server
     */
    String NOTIFY_OPS_SERVER = "notifyOPSServer";
    /**
     * 通知Metax Server
     */
    String NOTIFY_METAX_SERVER = "notifyMetaxServer";
  }

  /**
   * No retention is declared, so Java's default class retention applies; uploadTrigger writes
   * these values under the triggerMode key.
   */
  public @interface TriggerType {
    String SYNC_METAX = "metaxSync";
    String SYNC_OPS = "opsSync";
    String ACTIVE = "active";
  }

  /**
   * Map keys and module labels shared by every event; traceEvent and the helpers read them at call
   * time.
   */
  private static String MODULE = "metax";
  private static String SUB_MODULE = "uploadLog";
  private static String TRIGGER_MODE_KEY = "triggerMode";
  private static String PAYLOAD_KEY = "payload";
  private static String TRIGGER_BIZ_KEY = "triggerBiz";
  private static String EXTRA_INFO_KEY = "extraInfo";
  private static String REASON_KEY = "reason";
  private static String MEDIA_ID_KEY = "mediaId";

  /**
   * 上传触发点埋点，Metax、ops拉起或者登入登出调用
   *
   * @param payload        数据
   * @param isLoginTrigger 是否是登入登出触发
   */
  public static void uploadTrigger(String payload, boolean isLoginTrigger) {
    HashMap<String, String> eventArgs = new HashMap<>();
    String triggerType;
    // Stays empty for sync triggers, so the triggerBiz key is present in every trigger event, even
    // when it carries no business.
    String triggerBiz = "";
    if (isLoginTrigger) {
      triggerType = TriggerType.ACTIVE;
      // A login trigger records "about" while a user is logged in and "login" otherwise.
      triggerBiz = LoginManager.getInstance().isLoggedIn() ? "about" : "login";
    } else {
      // If Metax is enabled the mode is "opsSync", otherwise "metaxSync".
      triggerType = MetaxUtils.isMetaxEnable() ? TriggerType.SYNC_OPS : TriggerType.SYNC_METAX;
    }
    eventArgs.put(TRIGGER_MODE_KEY, triggerType);
    eventArgs.put(PAYLOAD_KEY, payload);
    eventArgs.put(TRIGGER_BIZ_KEY, triggerBiz);
    // Example: uploadTrigger("p", true) with a logged-in user records event "trigger" with
    // {triggerMode: "active", payload: "p", triggerBiz: "about"}.
    traceEvent(EventCode.TRIGGER, eventArgs);
  }

  /**
   * 上传失败埋点
   *
   * @param reason 原因
   */
  public static void logFail(String reason) {
    HashMap<String, String> eventArgs = new HashMap<>();
    eventArgs.put(REASON_KEY, reason);
    traceEvent(EventCode.LOG_FAIL, eventArgs);
  }

  /**
   * 上传忽略埋点
   *
   * @param reason 原因
   */
  public static void logIgnore(String reason) {
    HashMap<String, String> eventArgs = new HashMap<>();
    eventArgs.put(REASON_KEY, reason);
    traceEvent(EventCode.LOG_IGNORE, eventArgs);
  }

  /**
   * @param eventCode code
   * @param mediaId   mediaId
   */
  public static void reportMedia(@EventCode String eventCode, String mediaId) {
    // The @EventCode mark does not limit eventCode at runtime, so any string is recorded as given,
    // next to the single mediaId entry.
    HashMap<String, String> eventArgs = new HashMap<>();
    eventArgs.put(MEDIA_ID_KEY, mediaId);
    traceEvent(eventCode, eventArgs);
  }

  /**
   * 上报埋点
   *
   * @param eventCode code
   * @param eventArgs args
   */
  public static void traceEvent(@EventCode String eventCode, HashMap<String, String> eventArgs) {
    // The eventArgs map is stored in the model by reference, not copied.
    TraceModel model = new TraceModel();
    model.module = MODULE;
    model.subModule = SUB_MODULE;
    model.bizId = DeviceInfo.getInstance().getUtdid();
    model.eventArgs = eventArgs;
    model.eventCode = eventCode;
    model.eventType = "system";
    TraceUtils.recordModel(model);
  }
}
