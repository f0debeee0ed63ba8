package com.alibaba.dingtalk.launcherbase.home;

/**
 * An image badge of a home tab, as TabAppNotificationModel carries it. No caller reads its fields.
 */
public class ImageNoticeModel {
}
