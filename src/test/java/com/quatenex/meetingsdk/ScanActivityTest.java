package com.quatenex.meetingsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.hjq.toast.Toaster;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ScanActivityTest {

    @Test
    public void asksForTheCameraWhenItMayNotUseIt() {
        Application app = RuntimeEnvironment.getApplication();
        // the SDK keeps the first application it is given; an earlier test's would answer for this one
        ReflectionHelpers.setStaticField(VisionApp.class, "instance", null);
        VisionApp.getInstance().initMeetingSdk(app);
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        // the scan beep: Robolectric's player needs to be told a clip's length to accept it
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());

        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();

        ShadowActivity.PermissionsRequest request = shadowOf(scan).getLastRequestedPermission();
        assertEquals(0x64, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
    }

    @Test
    public void aMeetingCodeJoinsByItsNumberAndOneWithoutIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(VisionApp.class, "instance", null);
        VisionApp.getInstance().initMeetingSdk(app);
        Toaster.init(app);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Intent intent = new Intent(app, ScanActivity.class).putExtra(ScanActivity.INTENT_TYPE, ScanActivity.TYPE_MEETING);
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, intent).setup().get();

        scan.onScanQRCodeSuccess("https://meet.example/join?from=app");
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
        assertFalse(scan.isFinishing());

        // "880012" is ODgwMDEy; an empty parameter beside it is no reason to refuse the code
        scan.onScanQRCodeSuccess("https://meet.example/join?from=&num=ODgwMDEy");
        assertTrue(scan.isFinishing());
    }
}
