package com.alibaba.taurus.im.robot;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.IntentUtils;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.navigation.NavService;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.wukong.im.Conversation;

/**
 * The robot pages are web pages on the environment's robot host ("im_robot_host"). This page
 * hands over to one of them and closes: a robot's own setting page when "im_robot_user_id" names a
 * robot, else the robot management page of the conversation in the extras ("conversation" or
 * "conversation_id"), where robots are picked and added.
 */
public class IMRobotMiddleActivity extends Activity {
    private static final String TAG = "IMRobotMiddleActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = buildRobotPageUrl();
        NavService navService = BundlePlatform.getService(NavService.class);
        if (url != null && navService != null) {
            navService.navigate(this, Uri.parse(url));
        } else {
            IMLogger.logError(TAG, "no robot page to open");
        }
        finish();
    }

    /** Host, flavor path and id joined as they are, or null when one of them is missing. */
    private String buildRobotPageUrl() {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        String host = configService == null || configService.getEnvConfig().getConfigJson() == null
                ? null : configService.getEnvConfig().getConfigJson().getString("im_robot_host");
        long robotUid = IntentUtils.getLongExtra(getIntent(), "im_robot_user_id", 0L);
        String id = robotUid > 0 ? String.valueOf(robotUid) : conversationId();
        String path = FlavorConfigUtils.getStringConfig(robotUid > 0 ? R.string.robot_setting_path : R.string.robot_management_path);
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(path) || TextUtils.isEmpty(id)) {
            return null;
        }
        return host + path + id;
    }

    private String conversationId() {
        Object conversation = getIntent().getSerializableExtra("conversation");
        if (conversation instanceof Conversation) {
            return ((Conversation) conversation).conversationId();
        }
        return getIntent().getStringExtra("conversation_id");
    }
}
