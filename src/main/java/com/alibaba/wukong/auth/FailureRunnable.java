/*
 * Posted to the UI thread, it reports a failed device-token reply by passing the response status
 * code and a fixed reason to the callback's onException.
 */
package com.alibaba.wukong.auth;

import com.selrovel.protocol.core.Response;

public class FailureRunnable implements Runnable
{
  public final DeviceTokenReply reply;
  public final Response response;
  
  public FailureRunnable(DeviceTokenReply reply, Response response)
  {
    this.reply = reply;
    this.response = response;
  }
  
  @Override
  public void run()
  {
    this.reply.callback.onException(String.valueOf(this.response.status().code), "device login failed");
  }
}
