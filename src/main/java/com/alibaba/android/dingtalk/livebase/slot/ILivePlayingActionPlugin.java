/*
 * Contract for a live playing page plug-in: it supplies a view, can be started, and performs
 * actions passed as an ActionModel, whose untyped data ActionModelUtil reads.
 */
package com.alibaba.android.dingtalk.livebase.slot;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.dingtalkbase.utils.IActionListener;

public interface ILivePlayingActionPlugin {

  View getView();

  void start();

  void perform(ActionModel model);

  class ActionModel {
    //action的key编码
    public String action;
    public long time;
    public Bundle extras;
    public IActionListener listener;
    public Context context;
    public String title; //标题
    //action data
    public Object data;
  }
}
