/*
 * Joint point whose static type constant is the string startup.
 */
package com.alibaba.taurus.android.tlog.protocol.model.joint.point;

public class StartupJointPoint extends JointPoint {
    public final static String type = "startup";
}
