/*
 * Manages the Android notification channel for work messages. getOrCreateChannel builds the
 * channel id from the work-message channel id plus the current sound enable status, and creates a
 * high-importance channel with the default IM sound, lights and vibration when none exists under
 * that id. recreateChannelIfSoundChanged compares the channel's sound with the default IM sound;
 * on a mismatch it deletes the channel, stores a version value in per-account storage and fetches
 * again. Both return null below API 26.
 */
package com.alibaba.taurus.android.notification.core.workMsg;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.alibaba.android.dingtalkbase.notification.DtChannelCompat;
import com.alibaba.android.dingtalkbase.notification.DtChannelUtils;
import com.alibaba.android.dingtalkbase.notification.Sound;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.notification.inapp.TaurusChannel;
import com.alibaba.taurus.android.notification.core.R;
import com.alibaba.taurus.storage.light.TaurusLightStorageManager;

public class WorkNotificationChannelUtils
{
  private static final String CHANNEL_VERSION_KEY_PREFIX = "channel_version_";

  public static NotificationChannel getOrCreateChannel()
  {
    if (Build.VERSION.SDK_INT < 26)
      return null;
    // Appending the sound status gives each status value its own channel id; for example, status 0
    // and status 1 yield two distinct channels.
    String channelId = TaurusChannel.WORK_MSG.getChannelId() + WorkMsgSettingManager.instance.getSoundEnableStatus();
    NotificationManager notificationManager = (NotificationManager)DinggovAppContext.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    // A null result means no channel with this id exists yet, which leads to creating it below.
    NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
    if (channel == null)
    {
      channel = new NotificationChannel(channelId, DinggovAppContext.getApplication().getString(R.string.notification_work_msg_notification), NotificationManager.IMPORTANCE_HIGH);
      Uri sound = DtChannelCompat.getRawSoundUri(Sound.Sound_IM_DEFAULT.getRawId());
      channel.setSound(sound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
      channel.enableLights(true);
      // As an ARGB int, -65536 is 0xFFFF0000, opaque red.
      channel.setLightColor(-65536);
      channel.enableVibration(true);
      notificationManager.createNotificationChannel(channel);
    }
    return channel;
  }

  public static NotificationChannel recreateChannelIfSoundChanged()
  {
    if (Build.VERSION.SDK_INT < 26)
      return null;
    NotificationChannel channel = getOrCreateChannel();
    Uri sound = DtChannelCompat.getRawSoundUri(Sound.Sound_IM_DEFAULT.getRawId());
    // Reached only on API 26 and up, where getOrCreateChannel returns a channel, but kept as a
    // guard before getSound is called.
    if (channel == null)
      return null;
    if (DtChannelUtils.isSameSound(channel.getSound(), sound))
      return channel;
    // Sound differs: drop the channel and bump the stored version so a new channel id is used
    ((NotificationManager)DinggovAppContext.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).deleteNotificationChannel(channel.getId());
    // Writes the sound status plus one under "channel_version_" plus the work-message channel id,
    // in storage opened with the current account's access token.
    TaurusLightStorageManager.instance.createStorage(DinggovAppContext.getApplication().getApplicationContext(), LoginManager.getInstance().getAccessToken(), "TaurusNotification", false).edit().putInt(CHANNEL_VERSION_KEY_PREFIX + TaurusChannel.WORK_MSG.getChannelId(), WorkMsgSettingManager.instance.getSoundEnableStatus() + 1).apply();
    return getOrCreateChannel();
  }
}
