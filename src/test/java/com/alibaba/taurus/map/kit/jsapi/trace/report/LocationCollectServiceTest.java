package com.alibaba.taurus.map.kit.jsapi.trace.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.android.map.kit.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class LocationCollectServiceTest {

    @Test
    public void collectsInTheForegroundAndStopsWithTheLastTrace() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        List<String> stops = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                stops.add(intent.getAction());
            }
        }, new IntentFilter(LocationCollectService.ACTION_STOP));

        Intent intent = new Intent(app, LocationCollectService.class);
        ServiceController<LocationCollectService> controller = Robolectric.buildService(LocationCollectService.class, intent)
                .create().startCommand(0, 1);
        LocationCollectService service = ((LocationCollectService.LocationBinder) controller.get().onBind(intent)).getService();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(LocationCollectService.NOTIFICATION_ID, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(app.getString(R.string.taurus_collect_location_in_bg),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(LocationCollectService.CHANNEL_ID, notification.getChannelId());

        LocationReportConfig walk = new LocationReportConfig("trace-walk", null, 5000L, null);
        LocationReportConfig ride = new LocationReportConfig("trace-ride", null, null, null);
        service.startCollecting(walk, null);
        service.startCollecting(ride, null);
        service.stopCollecting(walk);
        ShadowLooper.idleMainLooper();
        assertTrue(stops.isEmpty());
        assertFalse(shadowOf(service).isStoppedBySelf());

        service.stopCollecting(ride);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(LocationCollectService.ACTION_STOP), stops);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
