/*
 * Registered for the "default" biz code, this plugin supplies the chat add-app entries by handing
 * the host's activity and the message view to the default generator and returning the models it
 * collects.
 */
package com.alibaba.android.dingtalkim.plugin.impl.def;

import com.alibaba.android.dingtalk.plugin.annotation.Customized;
import com.alibaba.android.dingtalkbase.models.AddAppModel;
import com.alibaba.android.dingtalkim.IChatMsgView;
import com.alibaba.android.dingtalkim.chat.appmodel.generator.DefaultAddAppGenerator;
import com.alibaba.android.dingtalkim.plugin.extension.IChatAppModelPlugin;
import com.alibaba.android.dingtalkim.plugin.host.IChatMsgHost;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

import java.util.List;

@Customized(bizCode = "default")
@RegisterPlugin("im_chat_app_model_plugin")
public class ChatAppModelPlugin implements IChatAppModelPlugin {

    @Override
    public List<AddAppModel> getAppModels(IChatMsgHost host, IChatMsgView view) {
        return new DefaultAddAppGenerator(host.getActivity3(), view).collectAddAppModels();
    }

}
