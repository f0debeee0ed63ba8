package com.alibaba.taurus.avmeeting.impl.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.taurus.avmeeting.impl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ScreenShareForegroundServiceTest {

    @Test
    public void startedItStaysInTheForegroundWithTheSharingNotice() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;

        ScreenShareForegroundService service =
                Robolectric.buildService(ScreenShareForegroundService.class).create().startCommand(0, 1).get();

        Notification notice = shadowOf(service).getLastForegroundNotification();
        assertEquals(app.getString(R.string.av_screen_share_notification_title),
                notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.av_screen_share_notification_content),
                notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(0x1111, shadowOf(service).getLastForegroundNotificationId());

        service.onDestroy();
        assertTrue(shadowOf(service).isForegroundStopped());
    }
}
