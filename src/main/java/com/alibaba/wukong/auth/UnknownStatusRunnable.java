/*
 * Posted to the UI thread when no response arrived, it reports the UNKNOWN status code to the
 * callback's onException.
 */
package com.alibaba.wukong.auth;

import com.selrovel.protocol.core.Constants;

public class UnknownStatusRunnable implements Runnable
{
  public final DeviceTokenReply reply;
  
  public UnknownStatusRunnable(DeviceTokenReply reply)
  {
    this.reply = reply;
  }
  
  @Override
  public void run()
  {
    this.reply.callback.onException(String.valueOf(Constants.Status.UNKNOWN.code), "unknown");
  }
}
