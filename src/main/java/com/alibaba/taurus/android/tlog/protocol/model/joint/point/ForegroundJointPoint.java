/*
 * Joint point whose static type constant is the string foreground.
 */
package com.alibaba.taurus.android.tlog.protocol.model.joint.point;

public class ForegroundJointPoint extends JointPoint {
    public final static String type = "foreground";
}
