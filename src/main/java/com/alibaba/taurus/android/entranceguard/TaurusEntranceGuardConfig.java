/*
 * Holds the settings that TaurusEntranceGuardManager.init reads: a logger, crash fixers, debug and
 * AOP flags, a reporter and a config service. Instances are made only through the nested Builder,
 * whose setters chain by returning the builder. build copies the builder's current values into a
 * fresh object. The config has getters but no setters, so its values stay fixed once built.
 */
package com.alibaba.taurus.android.entranceguard;

import com.alibaba.taurus.android.entranceguard.crashbandage.TaurusEntranceGuardCrashFixer;
import com.alibaba.taurus.android.entranceguard.privacy.TaurusEntranceGuardReporter;

import java.util.List;

public class TaurusEntranceGuardConfig {

  private TaurusEntranceGuardLogger logger;

  private List<TaurusEntranceGuardCrashFixer> crashFixers;

  private boolean debug;

  private boolean aopEnabled;

  private TaurusEntranceGuardReporter reporter;

  private TaurusEntranceGuardConfigService configService;

  /**
   * Private so that Builder.build is the only way to create a config.
   */
  private TaurusEntranceGuardConfig() {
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

  public boolean isAopEnabled() {
    return aopEnabled;
  }

  public TaurusEntranceGuardReporter getReporter() {
    return reporter;
  }

  public TaurusEntranceGuardConfigService getConfigService() {
    return configService;
  }

  /**
   * Fluent builder with no validation: unset references stay null and both flags default to false.
   */
  public static class Builder {

    private TaurusEntranceGuardLogger logger;

    private List<TaurusEntranceGuardCrashFixer> crashFixers;

    private boolean debug = false;

    private boolean aopEnabled = false;

    private TaurusEntranceGuardReporter reporter;

    private TaurusEntranceGuardConfigService configService;

    public Builder setLogger(TaurusEntranceGuardLogger logger) {
      this.logger = logger;
      return this;
    }

    public Builder setCrashFixers(List<TaurusEntranceGuardCrashFixer> crashFixers) {
      this.crashFixers = crashFixers;
      return this;
    }

    public Builder setDebug(boolean debug) {
      this.debug = debug;
      return this;
    }

    public Builder setAopEnabled(boolean aopEnabled) {
      this.aopEnabled = aopEnabled;
      return this;
    }

    public Builder setReporter(TaurusEntranceGuardReporter reporter) {
      this.reporter = reporter;
      return this;
    }

    public Builder setConfigService(TaurusEntranceGuardConfigService configService) {
      this.configService = configService;
      return this;
    }

    /**
     * Each call returns a new config, so the builder can be changed and reused without touching
     * earlier results; the crash fixer list is stored by reference, not copied.
     */
    public TaurusEntranceGuardConfig build() {
      TaurusEntranceGuardConfig config = new TaurusEntranceGuardConfig();
      config.crashFixers = crashFixers;
      config.logger = logger;
      config.debug = debug;
      config.aopEnabled = aopEnabled;
      config.reporter = reporter;
      config.configService = configService;
      return config;
    }
  }
}
