package com.quatenex.meetingsdk;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.quatenex.meetingsdk.event.NormalEnvent;
import com.quatenex.meetingsdk.event.RxEvent;
import com.quatenex.meetingsdk.event.WelcomeInEvent;
import com.quatenex.meetingsdk.external_invoke.WelComeIn;
import com.quatenex.meetingsdk.net.CommonBaseResponseSubscriber;
import com.quatenex.meetingsdk.net.NetworkConfig;
import com.quatenex.meetingsdk.net.SWHttpRequest;
import com.quatenex.meetingsdk.net.http.LiveInfoBean;
import com.quatenex.meetingsdk.net.http.MeetUserInfo;
import com.quatenex.meetingsdk.utils.GsonUtil;
import com.quatenex.meetingsdk.utils.IntentUtil;
import com.quatenex.meetingsdk.utils.TextUtil2;
import com.quatenex.meetingsdk.view.HztWebView;
import com.solrelio.log.DLog;
import com.solrelio.log.ILogKey;

/**
 * The meeting SDK's main screen: the server's meeting pages (H5) in a web view.
 * Opened by the host's meeting.start call with the user info as JSON under "MeetUserInfo" (the
 * server host and whether it is the test page or https), or by IntentUtil.toMainActivity with the
 * page to show under INTENT_URL and its base under INTENT_H5_BASE_URL. Links from outside
 * (BridgeActivity) reach the open screen as a WelcomeInEvent; a scanned server as CODE_SCAN_FINISH.
 * Back leaves the pages one by one, then returns the last page as "result" to the caller.
 */
public class VisionActivity extends BaseActivity {

    public static final String KEY_MEET_USER_INFO = "MeetUserInfo";
    public static final String KEY_RESULT = "result";

    private HztWebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vision_activity_main);
        mWebView = findViewById(R.id.vision_web_view);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        openPage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openPage(intent);
    }

    /**
     * The page named by the intent: the server's index page for a user info, else INTENT_URL.
     */
    private void openPage(Intent intent) {
        String userInfo = intent.getStringExtra(KEY_MEET_USER_INFO);
        String url;
        if (!TextUtil2.isEmpty(userInfo)) {
            MeetUserInfo info = GsonUtil.fromJson(userInfo, MeetUserInfo.class);
            boolean test = false;
            if (info != null) {
                Constant.IS_HTTPS = info.isHttps();
                test = info.isTestH5();
                if (!TextUtil2.isEmpty(info.getBaseUrl())) {
                    NetworkConfig.savePHost(info.getBaseUrl());
                }
            }
            String host = NetworkConfig.getPHost();
            setH5BaseUrl(test ? Constant.VISION_H5_URL_RELEASE_TEST(host) : Constant.VISION_H5_URL_RELEASE(host));
            url = addUrlParameters(H5Url.url("/index.html"));
        } else {
            String base = intent.getStringExtra("INTENT_H5_BASE_URL");
            if (!TextUtil2.isEmpty(base)) {
                setH5BaseUrl(base);
            }
            url = intent.getStringExtra("INTENT_URL");
        }
        loadPage(url);
    }

    private void setH5BaseUrl(String baseUrl) {
        mH5BaseUrl = baseUrl;
        H5Url.baseUrl = baseUrl;
        Configs.saveH5BaseUrl(baseUrl);
    }

    private void loadPage(String url) {
        if (TextUtil2.isEmpty(url)) {
            return;
        }
        DLog.debug(ILogKey.createKey(TAG), "loadPage: " + url);
        meetingWebUrl = url;
        mWebView.loadUrl(url);
    }

    @Override
    public void onEventMainThread(RxEvent event) {
        if (event instanceof WelcomeInEvent) {
            welcomeIn();
        } else if (event instanceof NormalEnvent) {
            NormalEnvent envent = (NormalEnvent) event;
            if (envent.code == NormalEnvent.CODE_SCAN_FINISH && !TextUtil2.isEmpty(envent.url)) {
                setH5BaseUrl(envent.baseUrl);
                loadPage(envent.url);
            }
        }
    }

    /**
     * An outside link parsed by WelComeIn: a meeting number opens that meeting, a live record its
     * live screen.
     */
    private void welcomeIn() {
        WelComeIn welComeIn = WelComeIn.getInstance();
        if (welComeIn.typeIsSwMeet()) {
            String number = welComeIn.getSwMeetNumber();
            if (!TextUtil2.isEmpty(number)) {
                VisionApp.getInstance().getSWConferenceDetailByNumber(number, true);
            }
        } else if (welComeIn.typeIsMeetLive()) {
            String liveRecordId = welComeIn.getMeetLiveRecordId();
            if (!TextUtil2.isEmpty(liveRecordId)) {
                SWHttpRequest.getLiveInfo(this, liveRecordId, new CommonBaseResponseSubscriber<LiveInfoBean>() {
                    @Override
                    public void onSuccess(LiveInfoBean bean) {
                        SwMeetLivePlayDetailActivity.start(VisionActivity.this, bean);
                    }

                    @Override
                    public void onFailure(int type, String msg) {
                        DLog.error(ILogKey.createKey(TAG), "getLiveInfo: " + type + " " + msg);
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(KEY_RESULT, meetingWebUrl));
        IntentUtil.exitActivityAnim(this);
    }

    @Override
    public void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
