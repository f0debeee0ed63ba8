/*
 * Base for picture-viewer button plugins: IButtonPlugin supplies the view, and bind hands each
 * plugin the viewed message and its conversation.
 */
package com.alibaba.android.dingtalk.photoui.plugin;

import com.alibaba.laiwang.photokit.browser.basebrowser.plugin.IButtonPlugin;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.io.Serializable;

public abstract class AbstractPicViewPlugin implements IButtonPlugin {


  /**
   * The conversation is read from the message at construction, so a null message leaves both
   * fields null.
   */
  public static class PluginContext implements Serializable {
    public Conversation conversation;
    public Message message;

    public PluginContext(Message message) {
      if (message != null) {
        this.conversation = message.conversation();
      }

      this.message = message;
    }
  }

  abstract public void bind(PluginContext pluginContext);
}
