package com.alibaba.taurus.im.robot;

/**
 * Adding the picked robot template ("intent_key_robot_template_object") to the conversation in the
 * extras happens on the conversation's robot management web page, which IMRobotMiddleActivity
 * opens.
 */
public class IMAddRobotActivity extends IMRobotMiddleActivity {
}
