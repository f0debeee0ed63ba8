package com.daldator.hide_code_no_androidx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.daldator.hide_code_no_androidx.base_network.AbsRetrofitClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ScanActivityTest {

    @Test
    public void withTheCameraAllowedTheHiddenCodePreviewShowsWithTheScanTip() {
        Application app = RuntimeEnvironment.getApplication();
        // the SDK init request goes to a closed port on this machine
        System.setProperty(AbsRetrofitClient.BASE_URL_PROPERTY, "http://127.0.0.1:1/");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class,
                new Intent().putExtra("authCode", "code")).setup().get();

        assertEquals("将二维码放置条码动态框内，自动扫描",
                ((TextView) activity.findViewById(R.id.iv_text)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hide_code_preview).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.act_preview).getVisibility());
    }
}
