package com.alibaba.taurus.android.notification.core.workMsg;

import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.alibaba.dinggov.notification.system.BaseSystemNotification;
import com.alibaba.dinggov.util.GDLogUtil;

public class WorkMsgSystemNotification extends BaseSystemNotification
{
  private static final String TAG = "WorkMsgSystemNotification";

  protected WorkMsgSystemNotification(Context context)
  {
    super(context);
  }

  @Override
  public int getSmallIconResId()
  {
    PackageManager packageManager = this.context.getPackageManager();
    try
    {
      // 128 is PackageManager.GET_META_DATA; the app's own launcher icon becomes the small icon.
      int icon = packageManager.getApplicationInfo(this.context.getPackageName(), 128).icon;
      return icon;
    }
    catch (PackageManager.NameNotFoundException exception)
    {
      GDLogUtil.errorWithThrowable("TaurusIm", "WorkMsgSystemNotification", "getApplicationInfo:", exception);
    }
    // 0 is returned when the package lookup fails, after the error is logged.
    return 0;
  }

  @Override
  public String getChannelId()
  {
    // Notification channels exist only from API 26, so older versions keep the base channel id.
    if (Build.VERSION.SDK_INT >= 26)
      return WorkNotificationChannelUtils.getOrCreateChannel().getId();
    return super.getChannelId();
  }

  /**
   * Each override only narrows the return type to Builder so chained calls keep this type. Every
   * cast succeeds only if the base setter returns this builder.
   */
  public static class Builder extends BaseSystemNotification.BaseBuilder
  {
    public Builder(Context context)
    {
      super(context);
    }

    @Override
    public WorkMsgSystemNotification buildNotification()
    {
      // The cast succeeds only when the base builds through createNotification below.
      return (WorkMsgSystemNotification)super.buildNotification();
    }

    @Override
    public WorkMsgSystemNotification createNotification(Context context)
    {
      return new WorkMsgSystemNotification(context);
    }

    @Override
    public Builder setIconResId(int iconResId)
    {
      return (Builder)super.setIconResId(iconResId);
    }

    @Override
    public Builder setWhenTime(long when)
    {
      return (Builder)super.setWhenTime(when);
    }

    @Override
    public Builder setOngoingFlag(boolean ongoing)
    {
      return (Builder)super.setOngoingFlag(ongoing);
    }

    @Override
    public Builder setTitleText(CharSequence title)
    {
      return (Builder)super.setTitleText(title);
    }

    @Override
    public Builder setContentTextValue(CharSequence content)
    {
      return (Builder)super.setContentTextValue(content);
    }

    @Override
    public Builder setPriorityLevel(int priority)
    {
      return (Builder)super.setPriorityLevel(priority);
    }

    @Override
    public Builder setContentIntentValue(PendingIntent intent)
    {
      return (Builder)super.setContentIntentValue(intent);
    }

    @Override
    public Builder setVibratePattern(long[] pattern)
    {
      return (Builder)super.setVibratePattern(pattern);
    }

    @Override
    public Builder setSoundUri(Uri uri, int streamType)
    {
      return (Builder)super.setSoundUri(uri, streamType);
    }

    @Override
    public Builder setAutoCancelFlag(boolean autoCancel)
    {
      return (Builder)super.setAutoCancelFlag(autoCancel);
    }
  }
}
