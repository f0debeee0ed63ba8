/*
 * Joint point whose static type constant is the string background.
 */
package com.alibaba.taurus.android.tlog.protocol.model.joint.point;

public class BackgroundJointPoint extends JointPoint {
    public final static String type = "background";
}
