package com.alibaba.android.dingtalk.photoui.plugin;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalk.photoui.impl.R;
import com.alibaba.android.dingtalkim.chat.msgtail.bean.MsgTailObject;
import com.alibaba.android.dingtalkim.chat.msgtail.handler.WatermarkClockInMsgTailHandler;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;

/**
 * Button that opens the clock-in statistics of a watermark clock-in photo: it shows only for a
 * message that carries a valid watermark clock-in tail, and opens the tail's url, as the chat's
 * tail does.
 */
public class WatermarkClockInStatisticsPlugin extends AbstractPicViewPlugin {

  private View rootView;
  private MsgTailObject tailObject;

  @Override
  public View createView(Context context) {
    if (context != null) {
      View rootView = LayoutInflater.from(context).inflate(R.layout.layout_pic_view_button_plugin, null);
      TextView pluginIconView = rootView.findViewById(R.id.button_if);
      pluginIconView.setText(R.string.icon_statistics_line);
      rootView.setVisibility(View.GONE);
      this.rootView = rootView;
    }
    return this.rootView;
  }

  @Override
  public void bind(PluginContext pluginContext) {
    tailObject = pluginContext == null ? null : new WatermarkClockInMsgTailHandler().buildTailObject(pluginContext.message);
    if (rootView == null) {
      return;
    }
    rootView.setVisibility(tailObject == null ? View.GONE : View.VISIBLE);
    rootView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (tailObject != null) {
          MainModuleInterface.getInterfaceImpl().navigateFromUrlInternally(v.getContext(), Uri.parse(tailObject.getTailUrl()), null);
        }
      }
    });
  }
}
