/*
 * Registers an IService plugin under the key taurus_im_open_service. Its only capability is a
 * nested service that sends an open message by app key and conversation ID, with a Boolean
 * callback.
 */
package com.alibaba.taurus.im.base;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.android.dingtalk.extension.service.IService;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

@RegisterPlugin("taurus_im_open_service")
public interface IMOpenService extends IService {


  IMOpenService.IMOpenMessageService getMessageService();

  interface IMOpenMessageService {
    void sendOpenMessage(String appKey, String conversationId, ApiCallback<Boolean> callback);
  }
}
