/*
 * Process-wide singleton that sets up the entrance guard. init takes a context and a
 * TaurusEntranceGuardConfig, copies its logger, crash fixers, debug flag and config service into
 * fields, optionally boots the security AOP SDK, and then installs EntranceGuardExceptionHandler
 * as the default uncaught exception handler. Other classes reach this state through getInstance
 * and the getters; TaurusPackageNameParser, for example, reads the package name holder. Those
 * getters return null until init has run, and init does not call installPermissionDelegate, which
 * is a separate step.
 */
package com.alibaba.taurus.android.entranceguard;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.alibaba.taurus.android.entranceguard.crashbandage.EntranceGuardExceptionHandler;
import com.alibaba.taurus.android.entranceguard.crashbandage.TaurusEntranceGuardCrashFixer;
import com.alibaba.taurus.android.entranceguard.privacy.PermissionRequestDelegate;
import com.alibaba.taurus.android.entranceguard.privacy.PrivacyAopDelegate;
import com.alibaba.taurus.android.entranceguard.privacy.PrivacyInfoCollector;
import com.alibaba.taurus.android.entranceguard.privacy.TaurusEntranceGuardReporter;
import com.alibaba.taurus.android.entranceguard.utils.TaurusEntranceGuardConfigUtil;
import com.alibaba.taurus.android.entranceguard.utils.TaurusEntranceGuardLogUtil;
import com.alibaba.wireless.security.aopsdk.AopEntry;
import com.alibaba.wireless.security.aopsdk.AopInitConfig;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaurusEntranceGuardManager {

  private TaurusPackageNameHolder packageNameHolder;

  private TaurusEntranceGuardLogger logger;

  private List<TaurusEntranceGuardCrashFixer> crashFixers;

  private boolean debug;

  private TaurusEntranceGuardReporter reporter;

  private TaurusEntranceGuardConfigService configService;

  private Application application;

  /**
   * Unlike packageNameHolder, this is created eagerly with the singleton and is never replaced by
   * init.
   */
  private TaurusPackageNameParser packageNameParser = new TaurusPackageNameParser();

  private TaurusEntranceGuardManager() {
  }

  /**
   * Lazy, thread-safe creation comes from the holder class, which the JVM initialises on first
   * access.
   */
  public static TaurusEntranceGuardManager getInstance() {
    return TaurusEntranceGuardManagerHolder.INSTANCE;
  }

  /**
   * 安装权限申请代理
   */
  public void installPermissionDelegate() {
    // Makes ActivityCompat permission requests go through a PermissionRequestDelegate.
    ActivityCompat.setPermissionCompatDelegate(new PermissionRequestDelegate());
  }


  public void init(Context context, TaurusEntranceGuardConfig config) {
    // Runs before the argument check, so even a call that throws leaves a fresh holder in place of
    // any earlier one.
    packageNameHolder = new TaurusPackageNameHolder();
    if (context == null || config == null) {
      throw new IllegalArgumentException("illegal arguments: context or config is null!");
    }
    // An Application context is stored directly; any other context is replaced by its application
    // context.
    if (context instanceof Application) {
      application = (Application)context;
    } else {
      application = (Application)context.getApplicationContext();
    }
    this.logger = config.getLogger();
    this.crashFixers = config.getCrashFixers();
    this.debug = config.isDebug();
    this.configService = config.getConfigService();
    // initAop reads the debug field, so it must come after the assignments above; reporter is set
    // only inside initAop, so it stays null when AOP is disabled.
    if (config.isAopEnabled()) {
      initAop(context, config);
    }
    // 设置未捕获异常Handler
    Thread.setDefaultUncaughtExceptionHandler(new EntranceGuardExceptionHandler());
  }

  private void initAop(Context context, TaurusEntranceGuardConfig config) {
    // 1. 初始化AOP
    PrivacyInfoCollector.setEnabled(true);
    // Debug follows the field set in init; config fetching and snapshot reporting are both turned
    // off.
    AopInitConfig.Builder builder = new AopInitConfig.Builder();
    builder.setDebug(debug);
    builder.setFetchConfig(false);
    builder.setInitialSampleRate(1000);
    builder.reportSnapshot(false);
    AopEntry.init(context, builder.build());

    // 2. 将灰度配置传递给AOP
    String grayConfig = TaurusEntranceGuardConfigUtil.getGrayConfig();
    // The gray config is passed on under the key strategy_control_config_android only when it is
    // non-empty; otherwise the empty case is just logged at debug level.
    if (!TextUtils.isEmpty(grayConfig)) {
      Map<String, Object> stringObjectMap = new HashMap<>();
      stringObjectMap.put("strategy_control_config_android", grayConfig);
      ConfigManager.getInstance().onConfigChanged(stringObjectMap);
    } else {
      TaurusEntranceGuardLogUtil.debug("SecAop_DEBUG", "empty gray config");
    }

    // 3. 安装AOP代理
    AopManager.getInstance().setDelegate(new PrivacyAopDelegate());

    // Force enabling happens after the delegate is installed, and only when the config util asks
    // for it.
    if (TaurusEntranceGuardConfigUtil.isForceEnable()) {
      ConfigManager.getInstance().forceEnable();
    }

    reporter = config.getReporter();
  }

  public TaurusPackageNameHolder getPackageNameHolder() {
    return packageNameHolder;
  }

  public TaurusEntranceGuardLogger getLogger() {
    return logger;
  }

  public List<TaurusEntranceGuardCrashFixer> getCrashFixers() {
    return crashFixers;
  }

  public boolean isDebug() {
    return debug;
  }

  public TaurusEntranceGuardReporter getReporter() {
    return reporter;
  }

  public TaurusEntranceGuardConfigService getConfigService() {
    return configService;
  }

  public Application getApplication() {
    return application;
  }

  public TaurusPackageNameParser getPackageNameParser() {
    return packageNameParser;
  }

  /**
   * Initialization-on-demand holder; INSTANCE is built when getInstance first loads this class.
   */
  static class TaurusEntranceGuardManagerHolder {
    private static final TaurusEntranceGuardManager INSTANCE = new TaurusEntranceGuardManager();

    private TaurusEntranceGuardManagerHolder() {
    }
  }
}
