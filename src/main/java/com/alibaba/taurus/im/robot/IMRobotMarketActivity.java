package com.alibaba.taurus.im.robot;

/**
 * The robot market of a conversation (extras "conversation" or "conversation_id"): the robot
 * management web page that IMRobotMiddleActivity opens for it.
 */
public class IMRobotMarketActivity extends IMRobotMiddleActivity {
}
