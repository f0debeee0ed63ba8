/*
 * Button plugin that shows a classroom icon in the picture viewer and starts classroom creation
 * when tapped. createView inflates a hidden button. bind stores the PluginContext, shows or hides
 * the button by CreateClassroomMethod.canCreateClassroom and installs the click handler, so bind
 * has effect only after createView.
 */
package com.alibaba.android.dingtalk.photoui.plugin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalk.photoui.impl.R;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;

public class CreateClassroomPlugin extends AbstractPicViewPlugin {


  private View rootView;
  private PluginContext pluginContext;


  @Override
  public View createView(Context context) {

    // With a null context nothing is inflated and the earlier rootView, possibly null, is
    // returned.
    if (context != null) {
      View rootView = LayoutInflater.from(context).inflate(R.layout.layout_pic_view_button_plugin, null);
      TextView pluginIconView = rootView.findViewById(R.id.button_if);
      pluginIconView.setText(R.string.icon_videoconference_line);
      // Hidden until bind decides visibility.
      rootView.setVisibility(View.GONE);
      this.rootView = rootView;
    }

    return this.rootView;
  }

  @Override
  public void bind(PluginContext pluginContext) {
    this.pluginContext = pluginContext;
    updateVisibility();
    setClickListener();
  }

  private void setClickListener() {
    if (rootView == null) {
      return;
    }

    rootView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        DoraemonTools.getInstance().ctrlClicked("classroom_image_preview_tools_create_classroom");
        if (pluginContext != null) {
          // The message is read when the button is tapped, from the context bound most recently.
          new CreateClassroomMethod().createClassroom(new CreateClassroomMethod.Param(v.getContext(), pluginContext.message));
        }
      }
    });
  }

  private void updateVisibility() {
    if (rootView == null) {
      return;
    }

    if (pluginContext != null && CreateClassroomMethod.canCreateClassroom(new CreateClassroomMethod.Param(rootView.getContext(), pluginContext.message))) {
      rootView.setVisibility(View.VISIBLE);
    } else {
      rootView.setVisibility(View.GONE);
    }
  }
}
