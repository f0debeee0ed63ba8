/*
 * Joint point of type lifecycle, carrying a state and the lifecycle name.
 */
package com.alibaba.taurus.android.tlog.protocol.model.joint.point;

public class LifecycleJointPoint extends JointPoint {
    public final static String type = "lifecycle";

    public String state;

    public String lifecycleName;
}
