/*
 * Joint point of type notification, carrying a state and the notification name.
 */
package com.alibaba.taurus.android.tlog.protocol.model.joint.point;

public class NotificationJointPoint extends JointPoint {
    public final static String type = "notification";

    public String state;

    public String notificationName;
}
