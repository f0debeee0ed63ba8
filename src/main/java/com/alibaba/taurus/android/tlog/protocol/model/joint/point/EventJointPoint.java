/*
 * Joint point of type event that also carries the event name.
 */
package com.alibaba.taurus.android.tlog.protocol.model.joint.point;

public class EventJointPoint extends JointPoint {
    public final static String type = "event";

    public String eventName;

}
