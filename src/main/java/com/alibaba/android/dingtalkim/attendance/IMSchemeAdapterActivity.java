/*
 * A screen-less activity that reads the URI it was started with, rewrites its query into a
 * mini-app open scheme, hands that to the navigator and then finishes at once.
 */
package com.alibaba.android.dingtalkim.attendance;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.doraemon.performance.DDStringBuilder;

public class IMSchemeAdapterActivity extends IMBaseActivity {
    private final static String miniAppSchemePrefix = "dingtalk://dingtalkclient/action/open_mini_app?";
    private final static String defaultAppId = "111";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the intent carries no data, nothing is opened and the activity only finishes.
        String dataString = getIntent().getDataString();
        if (!TextUtils.isEmpty(dataString)) {
            Uri parseUri = Uri.parse(dataString);
            String pageUrl = parseUri.getQueryParameter("pageUrl");
            String appId = parseUri.getQueryParameter("appId");
            String hybridType = parseUri.getQueryParameter("hybridType");

            DDStringBuilder builder = new DDStringBuilder(miniAppSchemePrefix);
            // The whole encoded query is copied unchanged, so the original pageUrl, appId and
            // hybridType parameters also appear next to the renamed ones added below.
            builder.append(parseUri.getEncodedQuery());
            // The marker is searched in the whole data string, not just the query, and modal wins
            // when both markers are present.
            if (dataString.contains("im_open_hybrid_modal")) {
                builder.append("&ddMode=pop");
            } else if (dataString.contains("im_open_hybrid_panel")) {
                builder.append("&ddMode=float");
            }
            if (!TextUtils.isEmpty(hybridType)) {
                builder.append("&containerType=").append(hybridType);
            }
            if (!TextUtils.isEmpty(pageUrl)) {
                // getQueryParameter returns pageUrl decoded, so it is encoded again before being
                // appended as page.
                builder.append("&page=").append(Uri.encode(pageUrl));
            }
            if (TextUtils.isEmpty(appId)) {
                appId = defaultAppId;
            }
            builder.append("&miniAppId=").append(appId);

            String final_url = builder.toString();
            DoraemonTools.getNavigator(this).to(final_url);
        }

        // finish runs on every path, so this activity never stays on the back stack.
        finish();
    }
}
