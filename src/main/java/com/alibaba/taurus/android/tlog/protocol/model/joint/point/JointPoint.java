/*
 * Base class for joint points; every subclass inherits its single name field.
 */
package com.alibaba.taurus.android.tlog.protocol.model.joint.point;

public class JointPoint {
    public String name;
}
