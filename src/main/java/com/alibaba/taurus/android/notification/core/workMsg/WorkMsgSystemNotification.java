/*
 * Work-message system notification built on the shared base notification. It takes its small icon
 * from the app's own application icon, and on API 26 and up it posts into the work-message channel
 * from WorkNotificationChannelUtils. The nested Builder overrides the base setters only to narrow
 * their return type, so chained calls stay typed as this Builder. Its createNotification is what
 * supplies a WorkMsgSystemNotification.
 */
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

  /**
   * Protected, so callers outside the package get instances through Builder.createNotification.
   */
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
      // The app's own launcher icon becomes the small icon.
      return packageManager.getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA).icon;
    }
    catch (PackageManager.NameNotFoundException exception)
    {
      GDLogUtil.errorWithThrowable("TaurusIm", "WorkMsgSystemNotification", "getApplicationInfo:", exception);
    }
    // Returns 0 when the app's own package lookup fails; the exception is logged first.
    return 0;
  }

  @Override
  public String getChannelId()
  {
    // Notification channels exist only from API 26, so older versions keep the base class's
    // channel id.
    if (Build.VERSION.SDK_INT >= 26)
      return WorkNotificationChannelUtils.getOrCreateChannel().getId();
    return super.getChannelId();
  }

  public static class Builder extends BaseSystemNotification.BaseBuilder
  {
    public Builder(Context context)
    {
      super(context);
    }

    @Override
    public WorkMsgSystemNotification getNotification()
    {
      // Narrows the base result to this subclass; createNotification below is what returns a
      // WorkMsgSystemNotification.
      return (WorkMsgSystemNotification)super.getNotification();
    }

    @Override
    public WorkMsgSystemNotification createNotification(Context context)
    {
      return new WorkMsgSystemNotification(context);
    }

    /**
     * Each setter from here on delegates to the base builder and casts its result to Builder, so
     * calls such as setSmallIcon(...).setWhen(...) keep the subclass type.
     */
    @Override
    public Builder setSmallIcon(int iconResId)
    {
      return (Builder)super.setSmallIcon(iconResId);
    }

    @Override
    public Builder setWhen(long when)
    {
      return (Builder)super.setWhen(when);
    }

    @Override
    public Builder setOngoing(boolean ongoing)
    {
      return (Builder)super.setOngoing(ongoing);
    }

    @Override
    public Builder setContentTitle(CharSequence title)
    {
      return (Builder)super.setContentTitle(title);
    }

    @Override
    public Builder setContentText(CharSequence content)
    {
      return (Builder)super.setContentText(content);
    }

    @Override
    public Builder setPriority(int priority)
    {
      return (Builder)super.setPriority(priority);
    }

    @Override
    public Builder setContentIntent(PendingIntent intent)
    {
      return (Builder)super.setContentIntent(intent);
    }

    @Override
    public Builder setVibrate(long[] pattern)
    {
      return (Builder)super.setVibrate(pattern);
    }

    @Override
    public Builder setSoundWithStream(Uri uri, int streamType)
    {
      return (Builder)super.setSoundWithStream(uri, streamType);
    }

    @Override
    public Builder setAutoCancel(boolean autoCancel)
    {
      return (Builder)super.setAutoCancel(autoCancel);
    }
  }
}
