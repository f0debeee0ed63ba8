/*
 * Takes touch events and reports whether it is currently intercepting them.
 */
package com.alibaba.taurus.ai.agent.interfaze.view;

import android.view.MotionEvent;

public interface IMotionEventCalculator {

  /**
   * 处理触摸事件
   */
  void handleMotionEvent(MotionEvent event);

  /**
   * 是否拦截事件
   */
  boolean isIntercepting();
}
