/*
 * Supplies the DING-specific parts of a system-tray notification on top of BaseSystemNotification:
 * its channel id and name and its small icon. Instances come only from the nested Builder, because
 * the constructor is private. The Builder re-declares each base setter to return this Builder, so
 * a chain of calls keeps its type through to getNotification or build2.
 */
package com.alibaba.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.alibaba.android.dingtalkbase.notification.DtChannel;
import com.alibaba.android.dingtalkbase.notification.DtChannelManager;
import com.alibaba.dinggov.notification.inapp.TaurusChannel;
import com.alibaba.dinggov.notification.system.BaseSystemNotification;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.kit.R;

public class DingSystemNotification extends BaseSystemNotification {
  private static final String TAG = "DingSystemNotification";

  private DingSystemNotification(Context context) {
    super(context);
  }

  @Override
  public String getChannelId() {
    // Prefers the channel DtChannelManager has registered for Ding; when that lookup returns null,
    // it falls back to the TaurusChannel DING channel id.
    String dingChannelId = DtChannelManager.getInstance().getChannelId(DtChannel.Ding);
    if (dingChannelId != null){
      return dingChannelId;
    }else {
      return TaurusChannel.DING_NOTIFICATION.getChannelId();
    }
  }

  @Override
  public int getSmallIconResId() {
    // Uses the host app's icon from its ApplicationInfo. When that icon is 0, meaning none is set,
    // or the package lookup fails, the bundled notification_icon_small drawable is used instead,
    // and the lookup failure is logged.
    PackageManager pm = context.getPackageManager();
    int smallIcon;
    try{
      ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
      smallIcon = appInfo.icon;
      if(smallIcon == 0){
        smallIcon = R.drawable.notification_icon_small;
      }
    } catch (PackageManager.NameNotFoundException e) {
      GDLogUtil.errorWithThrowable("TaurusIm",TAG,"getApplicationInfo:",e);
      smallIcon = R.drawable.notification_icon_small;
    }

    return smallIcon;
  }

  @Override
  public String getChannelName() {
    // Returned as-is, whichever channel id getChannelId picked.
    return "DING";
  }

  public static class Builder extends BaseSystemNotification.BaseBuilder {

    public Builder(Context context) {
      super(context);
    }

    @Override
    protected DingSystemNotification createNotification(Context context) {
      return new DingSystemNotification(context);
    }

    @Override
    public DingSystemNotification getNotification() {
      return (DingSystemNotification) super.getNotification();
    }

    /**
     * Gives the same result as getNotification: the instance made by createNotification, cast to
     * this type.
     */
    public DingSystemNotification build2() {
      return (DingSystemNotification) super.getNotification();
    }

    @Override
    public Builder setNotificationId(int id) {
      // Each override only narrows the return type; the behavior stays that of the base setter.
      return (Builder) super.setNotificationId(id);
    }

    @Override
    public Builder setWhen(long when) {
      return (Builder) super.setWhen(when);
    }

    @Override
    public Builder setShowWhen(boolean showWhen) {
      return (Builder) super.setShowWhen(showWhen);
    }

    /**通知栏中的标题**/
    @Override
    public Builder setContentTitle(CharSequence title) {
      return (Builder) super.setContentTitle(title);
    }

    /**通知栏中的内容文字**/
    @Override
    public Builder setContentText(CharSequence text) {
      return (Builder) super.setContentText(text);
    }

    @Override
    public Builder setOngoing(boolean ongoing) {
      return (Builder) super.setOngoing(ongoing);
    }

    @Override
    public Builder setNumber(int number) {
      return (Builder) super.setNumber(number);
    }

    @Override
    public Builder setContentIntent(PendingIntent intent) {
      return (Builder) super.setContentIntent(intent);
    }

    @Override
    public Builder setVibrate(long[] pattern) {
      return (Builder) super.setVibrate(pattern);
    }

    @Override
    public Builder setSoundWithStream(Uri sound, int streamType) {
      return (Builder) super.setSoundWithStream(sound, streamType);
    }

    @Override
    public Builder setAutoCancel(boolean autoCancel) {
      return (Builder) super.setAutoCancel(autoCancel);
    }
  }
}
