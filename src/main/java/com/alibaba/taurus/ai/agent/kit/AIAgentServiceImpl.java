/*
 * Implements AIAgentService. openAgentMask starts AIAgentMaskActivity when the record-audio
 * permission is held and otherwise requests it, getLongPressAgentNames parses a comma-separated
 * config value, and the guidance calls go to GuidanceManager. createMaskView and
 * createMotionEventCalculator return a new object on each call.
 */
package com.alibaba.taurus.ai.agent.kit;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.AppUtil;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.taurus.ai.agent.interfaze.AIAgentService;
import com.alibaba.taurus.ai.agent.interfaze.view.AbsAIAgentView;
import com.alibaba.taurus.ai.agent.interfaze.view.IMotionEventCalculator;
import com.alibaba.taurus.ai.agent.kit.utils.AIAgentUtils;
import com.alibaba.taurus.ai.agent.kit.utils.AILogger;
import com.alibaba.taurus.ai.agent.kit.view.AINavMaskView;
import com.alibaba.taurus.ai.agent.kit.view.MotionEventCalculator;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.utils.permission.PermissionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AIAgentServiceImpl implements AIAgentService {

  private static final String TAG = "AIAgentServiceImpl";
  private static final String LONG_PRESS_NAMES_KEY = "aiLongPressAgentNames";

  @Override
  public AbsAIAgentView createMaskView(Context context) {
    return new AINavMaskView(context);
  }

  @Override
  public IMotionEventCalculator createMotionEventCalculator() {
    return new MotionEventCalculator();
  }

  @Override
  public void openAgentMask(Context context, String url) {
    if (AIAgentUtils.hasRecordAudioPermission()) {
      AIAgentMaskActivity.start(context, url);
    } else {
      PermissionUtil.request(context, new String[] {Manifest.permission.RECORD_AUDIO})
          .onGranted(
              new Runnable() {
                @Override
                public void run() {
                  // ignore
                }
              })
          .onDenied(
              new Runnable() {
                @Override
                public void run() {
                  // The denial dialog names this app, falling back to a generic app string when
                  // the app name is empty.
                  String appName = AppUtil.getAppName(DinggovAppContext.getApplication());
                  if (TextUtils.isEmpty(appName)) {
                    appName =
                        DinggovAppContext.getApplication()
                            .getString(R.string.taurus_ai_permission_tip_app);
                  }
                  String errorMsg = DinggovAppContext.getApplication().getString(R.string.taurus_ai_permission_denied_hint_text, appName);
                  AIAgentUtils.showPermissionDeniedDialog((Activity) context, errorMsg);
                }
              })
          .start();
    }
  }

  @Override
  public List<String> getLongPressAgentNames() {
    // Looks up the tenant_config value for aiLongPressAgentNames first, and the flavor string
    // resource when that value is empty. With no ConfigService neither is read and the result is
    // empty.
    ConfigService configService = BundlePlatform.getService(ConfigService.class);
    String agentNameString = "";
    if (configService != null) {

      agentNameString = configService.getStringConfigWithFallback("tenant_config", LONG_PRESS_NAMES_KEY, "");

      if (StringUtil.isEmpty(agentNameString)) {
        agentNameString = FlavorConfigUtils.getStringConfig(R.string.aiLongPressAgentNames);
      }
    }
    // An empty value returns the shared immutable empty list, while parsed names go into a new
    // ArrayList.
    if (StringUtil.isEmpty(agentNameString)) {
      return Collections.emptyList();
    }
    List<String> names = new ArrayList<>();
    try {
      // All spaces are removed from each part, including inside a name, so " Foo, Bar Baz" gives
      // Foo and BarBaz. Empty parts between commas stay as empty strings, while split drops
      // trailing ones.
      String[] appNames = agentNameString.split(",");
      for (String appName : appNames) {
        names.add(appName.replace(" ", ""));
      }
    } catch (Exception e) {
      AILogger.logException(TAG, "parse agentNamesString(" + agentNameString + ") failed.", e);
    }
    return names;
  }

  @Override
  public boolean shouldShowGuidance() {
    // Both guidance methods use the shared GuidanceManager singleton, so its cached shown flag is
    // common to all callers.
    return GuidanceManager.getInstance().shouldShowGuidance();
  }

  @Override
  public void showGuidance(String appName, View anchor) {
    GuidanceManager.getInstance().scheduleGuidance(appName, anchor);
  }
}
