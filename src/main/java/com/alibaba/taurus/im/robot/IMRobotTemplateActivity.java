package com.alibaba.taurus.im.robot;

import android.os.Bundle;

import com.alibaba.android.dingtalkbase.utils.IntentUtils;

/**
 * The profile of a robot: the robot that a single chat is with ("robot_user_id") shows on its own
 * setting page, which IMRobotMiddleActivity opens. A template id alone ("robot_template_id") has
 * no page of its own; the conversation in the extras, if any, opens its robot management page.
 */
public class IMRobotTemplateActivity extends IMRobotMiddleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        long robotUid = IntentUtils.getLongExtra(getIntent(), "robot_user_id", 0L);
        if (robotUid > 0) {
            getIntent().putExtra("im_robot_user_id", robotUid);
        }
        super.onCreate(savedInstanceState);
    }
}
