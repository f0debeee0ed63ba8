/*
 * Service contract that AIAgentActivator registers on BundlePlatform, with AIAgentServiceImpl
 * behind it. It opens the voice recording panel, creates mask views and touch calculators, and
 * exposes the long-press app names and the one-time guidance popup.
 */
package com.alibaba.taurus.ai.agent.interfaze;

import android.content.Context;
import android.view.View;

import com.alibaba.taurus.ai.agent.interfaze.view.AbsAIAgentView;
import com.alibaba.taurus.ai.agent.interfaze.view.IMotionEventCalculator;

import java.util.List;

public interface AIAgentService {

  @Deprecated
  AbsAIAgentView createMaskView(Context context);

  IMotionEventCalculator createMotionEventCalculator();

  /**
   * 唤起AI助手录音面板页面
   *
   * @param context 上下文
   * @param url AI助手H5页面的URL，录音结束后会追加识别结果参数再打开
   */
  void openAgentMask(Context context, final String url);

  /**
   * AI长按引导的appName列表，配置中使用逗号隔开。未配置时引用 R.string.aiLongPressAgentNames
   */
  List<String> getLongPressAgentNames();

  /**
   * AI 呼吸灯引导是否需要展示
   */
  boolean shouldShowGuidance();

  /**
   * 展示AI 呼吸灯引导
   */
  void showGuidance(String appName, View anchor);
}
