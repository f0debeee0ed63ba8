/*
 * Deprecated FrameLayout base type returned by AIAgentService.createMaskView. Its four
 * constructors only pass their arguments on to FrameLayout, and each subclass must say how
 * hideMask hides the mask.
 */
package com.alibaba.taurus.ai.agent.interfaze.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

@Deprecated
public abstract class AbsAIAgentView extends FrameLayout {

  public AbsAIAgentView(Context context) {
    super(context);
  }

  public AbsAIAgentView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AbsAIAgentView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public AbsAIAgentView(
      Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  public abstract void hideMask();
}
