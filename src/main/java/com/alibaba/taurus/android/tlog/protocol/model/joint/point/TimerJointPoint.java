/*
 * Joint point of type timer that carries an integer interval.
 */
package com.alibaba.taurus.android.tlog.protocol.model.joint.point;

public class TimerJointPoint extends JointPoint {
    public final static String type = "timer";

    public int interval;
}
