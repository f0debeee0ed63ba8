package com.daldator.hide_code_no_androidx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ScanResultActivityTest {

    @Test
    public void loadsTheResultPageWithTheScanAndUserFieldsEncoded() {
        Intent intent = new Intent().putExtra("result", "a&b=c").putExtra("authCode", "code")
                .putExtra("clientUserAgent", "agent").putExtra("userIdName", "user")
                .putExtra("clientImei", "imei").putExtra("clientAndroidId", "aid")
                .putExtra("clientLng", "120.1").putExtra("clientLat", "30.2")
                .putExtra("realmName", "realm").putExtra("accountId", "acct");
        ScanResultActivity activity = Robolectric.buildActivity(ScanResultActivity.class, intent).setup().get();

        WebView webView = activity.findViewById(R.id.webView);
        String root = RuntimeEnvironment.getApplication().getString(R.string.dd_sdk_result_api_root);
        assertEquals(root + "sy/result?traceCode=a%26b%3Dc&userRole=SUPERVISOR&clientUserAgent=agent"
                + "&userIdName=user&clientImei=imei&clientAndroidId=aid&clientLng=120.1&clientLat=30.2"
                + "&authCode=code&userOrg=realm&userName=acct", shadowOf(webView).getLastLoadedUrl());
    }
}
