/*
 * Message carrying a telephony call state, which getState returns unchanged; the public fields
 * mirror TelephonyManager's idle, ringing and off-hook constants for comparison.
 */
package com.alibaba.taurus.avmeeting.impl.device;

import android.telephony.TelephonyManager;

import com.alibaba.dinggov.bundle.framework.message.Message;

public class PhoneStateMessage implements Message {
    public int CALL_STATE_IDLE = TelephonyManager.CALL_STATE_IDLE;
    public int CALL_STATE_RINGING = TelephonyManager.CALL_STATE_RINGING;
    public int CALL_STATE_OFFHOOK = TelephonyManager.CALL_STATE_OFFHOOK;
    private int state;

    public PhoneStateMessage(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    @Override
    public int getThreadMode() {
        return 2;
    }
}
