package com.alibaba.android.dingtalk.photoui.moban.plugin;

import com.alibaba.android.dingtalk.photoui.moban.PicViewMenuContext;
import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;

import java.util.List;

/**
 * The framework's empty instance of LikePlugin: it holds the raw config that the framework gives
 * it, offers no menu entry and ignores clicks.
 */
public class LikePlugin$$Impl extends LikePlugin implements RawConfigHolder, EmptyImplMark {
  private RawConfig rawConfig;

  @Override
  public List<MenuObject> createMenuItems(PicViewMenuContext context) {
    return null;
  }

  @Override
  public void onMenuClicked(MenuObject menuObject, PicViewMenuContext context) {
  }

  @Override
  public void setRawConfig(RawConfig rawConfig) {
    this.rawConfig = rawConfig;
  }

  @Override
  public RawConfig getRawConfig() {
    return rawConfig;
  }

  @Override
  public boolean isEmpty() {
    return true;
  }
}
