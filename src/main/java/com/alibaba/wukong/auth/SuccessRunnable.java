/*
 * Posted to the UI thread, it calls the callback's onSuccess with null.
 */
package com.alibaba.wukong.auth;

public class SuccessRunnable implements Runnable
{
  public final DeviceTokenReply reply;
  
  public SuccessRunnable(DeviceTokenReply reply)
  {
    this.reply = reply;
  }
  
  @Override
  public void run()
  {
    this.reply.callback.onSuccess(null);
  }
}
