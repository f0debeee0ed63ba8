/*
 * Shows a scanned code's trace result in a WebView. onCreate reads the scan result, an auth code,
 * client device details and user details from the launching intent, URL-encodes each into a fixed
 * query string, and appends it to the result API root and result path from ProjectConst.
 * loadResultPage then loads that URL, moves the WebView below the status bar and keeps later link
 * navigation inside the same WebView. The action bar's back handler and the home menu item both
 * finish the activity.
 */
package com.daldator.hide_code_no_androidx;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Date;

public class ScanResultActivity extends AppCompatActivity {
    private final String tag = "ScanResultActivity";

    private final String title = "物码溯源结果";

    private Context activityContext;

    public static final String resultUrlKey = "result_url";

    public static final String resultQrUrlKey = "result_qr_url";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_dd_hc_result);
        activityContext = this;
        setupActionBar();
        ViewUtil.setLightStatusBar(this.getWindow().getDecorView());
        Intent receiveIntent = this.getIntent();
        // These empty defaults last only when there is no intent; otherwise getStringExtra
        // replaces each of them, and gives null for any extra that is missing.
        String authCode ="";
        String scanResultCode ="";
        String clientUserAgent ="";
        String clientImei ="";
        String clientAndroidId ="";
        String clientLng ="";
        String clientLat ="";

        String userIdName ="";
        String realmName ="";
        String accountId ="";
        String phone ="";
        if (receiveIntent != null) {
            authCode = receiveIntent.getStringExtra("authCode");
            scanResultCode = receiveIntent.getStringExtra("result");
            Log.i(tag, new Date().toString() + " 获取到扫码结果:" + scanResultCode);

            clientUserAgent =receiveIntent.getStringExtra("clientUserAgent");
            clientImei =receiveIntent.getStringExtra("clientImei");
            clientAndroidId =receiveIntent.getStringExtra("clientAndroidId");
            clientLng =receiveIntent.getStringExtra("clientLng");
            clientLat =receiveIntent.getStringExtra("clientLat");

            userIdName =receiveIntent.getStringExtra("userIdName");
            realmName =receiveIntent.getStringExtra("realmName");
            accountId =receiveIntent.getStringExtra("accountId");
            phone =receiveIntent.getStringExtra("phone");
        }

        String requestParams="";
        // Ten placeholders are filled in order by the ten encoded values below; userRole is fixed,
        // userOrg takes realmName and userName takes accountId.
        String getParamFormat="traceCode=%s&userRole=SUPERVISOR&clientUserAgent=%s" +
        "&userIdName=%s&clientImei=%s&clientAndroidId=%s&clientLng=%s&clientLat=%s" +
        "&authCode=%s&userOrg=%s&userName=%s";
        // Each value is encoded before it goes into the format, so an '&' or '=' inside a value
        // cannot split it or add query parameters.
        requestParams= String.format(getParamFormat,encodeParam(scanResultCode),encodeParam(clientUserAgent),encodeParam(userIdName),encodeParam(clientImei),encodeParam(clientAndroidId),encodeParam(clientLng),encodeParam(clientLat),encodeParam(authCode),encodeParam(realmName),encodeParam(accountId));

        // No separator is added here: the path already ends with '?', and the root resource must
        // end where 'sy/result?' can follow directly, giving root + 'sy/result?traceCode=...'.
        String cmUrl = ProjectConst.getResultApiRoot(activityContext) + ProjectConst.resultPath + requestParams;

        loadResultPage(cmUrl);

    }

    /**
     * String.valueOf turns a null extra into the text 'null' instead of throwing, so a missing
     * clientLat is sent as 'clientLat=null'.
     */
    private static String encodeParam(String value) {
        return Uri.encode(String.valueOf(value));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the action bar's up button; finishing here returns to whatever
        // started this screen, and any other item falls through to the default handling.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadResultPage(String urlStr)
    {
        // The layout set in onCreate must contain a WebView with this id, or the lookup and cast
        // fail.
        WebView webView = (WebView) findViewById(R.id.webView);

        webView.loadUrl(urlStr);

        // A top margin equal to the status bar height keeps the page from starting beneath the
        // status bar.
        int statusHeight = ViewUtil.getStatusBarHeight(ScanResultActivity.this.activityContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        layoutParams.setMargins(0, statusHeight, 0, 0);
        webView.setLayoutParams(layoutParams);
        webView.getSettings().setJavaScriptEnabled(true); //允许执行js
        CharSequence toastText = urlStr;
        Toast.makeText(ScanResultActivity.this.activityContext, toastText,Toast.LENGTH_LONG);

        // This client is attached after the first loadUrl, so it governs the navigations that
        // follow; loading each URL in the same view and returning true keeps link clicks inside
        // this WebView rather than handing them to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //使用WebView加载显示url
                view.loadUrl(url);
                //返回true
                return true;
            }
        });
    }

    /**
     * Together with onOptionsItemSelected, this gives two back paths, and both end this screen.
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        ViewUtil.setupActionBar(this, actionBar, title, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScanResultActivity.this.finish();
            }
        });
    }


    /**
     * A plain holder for device and user fields. Its private constructor means only
     * ScanResultActivity can create one, and it has no phone field.
     */
    static class DeviceInfo{
        private String clientUserAgent;
        private String clientImei;
        private String clientAndroidId;
        private String clientLng;
        private String clientLat;

        private String userIdName;
        private String realmName;
        private String accountId;

        private DeviceInfo() {}

        public String getClientUserAgent() {
            return clientUserAgent;
        }

        public void setClientUserAgent(String clientUserAgent) {
            this.clientUserAgent = clientUserAgent;
        }

        public String getClientImei() {
            return clientImei;
        }

        public void setClientImei(String clientImei) {
            this.clientImei = clientImei;
        }

        public String getClientAndroidId() {
            return clientAndroidId;
        }

        public void setClientAndroidId(String clientAndroidId) {
            this.clientAndroidId = clientAndroidId;
        }

        public String getClientLng() {
            return clientLng;
        }

        public void setClientLng(String clientLng) {
            this.clientLng = clientLng;
        }

        public String getClientLat() {
            return clientLat;
        }

        public void setClientLat(String clientLat) {
            this.clientLat = clientLat;
        }

        public String getUserIdName() {
            return userIdName;
        }

        public void setUserIdName(String userIdName) {
            this.userIdName = userIdName;
        }

        public String getRealmName() {
            return realmName;
        }

        public void setRealmName(String realmName) {
            this.realmName = realmName;
        }

        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }
    }
}
