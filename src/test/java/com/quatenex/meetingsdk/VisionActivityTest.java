package com.quatenex.meetingsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.quatenex.meetingsdk.event.WelcomeInEvent;
import com.quatenex.meetingsdk.net.NetworkConfig;
import com.quatenex.meetingsdk.net.http.UserTokenBean;
import com.quatenex.meetingsdk.rxbus.RxBus;
import com.quatenex.meetingsdk.utils.GsonUtil;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** The meeting pages screen and the outside-link bridge that hands links to it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class VisionActivityTest {

    // a host on this machine; Robolectric's web view records pages and fetches none
    private static final String HOST = "127.0.0.1:18080";

    private final List<String> jumps = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // the SDK keeps the first application it is given; an earlier test's would hide this one's activities
        ReflectionHelpers.setStaticField(VisionApp.class, "instance", null);
        VisionApp.getInstance().initMeetingSdk(app);
        VisionApp.getInstance().setInteractWithDingDingLisenter(jumps::add);
    }

    @Test
    public void opensTheServersIndexPageAndBackWithoutHistoryReturnsIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisionActivity.class)
                .putExtra(VisionActivity.KEY_MEET_USER_INFO, "{\"baseUrl\":\"" + HOST + "\",\"userName\":\"Li\"}");
        VisionActivity activity = Robolectric.buildActivity(VisionActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.vision_web_view);
        String page = "http://" + HOST + "/vvc_big_data_h5/index.html";

        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertEquals(HOST, NetworkConfig.getPHost());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(page, shadow.getResultIntent().getStringExtra(VisionActivity.KEY_RESULT));
    }

    @Test
    public void theSignedInUsersParametersFollowAPercentEncodedPageAddress() {
        VisionApp.setUserBean(GsonUtil.fromJson("{\"enterprise\":{\"enterprise_id\":\"e1\"},"
                + "\"user\":{\"enterprise_user_id\":\"u7\"},\"token\":{\"value\":\"t9\"}}", UserTokenBean.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisionActivity.class)
                .putExtra("INTENT_URL", "http://" + HOST + "/vvc_big_data_h5/index.html");
        VisionActivity activity = Robolectric.buildActivity(VisionActivity.class, intent).setup().get();
        String page = "http://" + HOST + "/vvc_big_data_h5/a%20b/index.html";

        assertEquals(page + "?id=e1&url=" + NetworkConfig.getPBaseUrl() + "&userid=u7&token=t9&v=",
                activity.addUrlParameters(page));
    }

    @Test
    public void bridgeHandsALinkToTheOpenMeetingScreenAndCloses() {
        NetworkConfig.savePHost(HOST); // a meeting the open screen looks up stays on this machine
        Intent page = new Intent(RuntimeEnvironment.getApplication(), VisionActivity.class)
                .putExtra("INTENT_URL", "http://" + HOST + "/vvc_big_data_h5/index.html");
        Robolectric.buildActivity(VisionActivity.class, page).setup();
        List<Object> events = new CopyOnWriteArrayList<>();
        Disposable listening = RxBus.getDefault().toObservable(WelcomeInEvent.class).subscribe(events::add);
        try {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("vvmeet://join?type=4&number=880012"));
            BridgeActivity bridge = Robolectric.buildActivity(BridgeActivity.class, link).create().get();

            assertEquals(1, events.size());
            assertTrue(jumps.isEmpty());
            assertTrue(bridge.isFinishing());
        } finally {
            listening.dispose();
        }
    }
}
