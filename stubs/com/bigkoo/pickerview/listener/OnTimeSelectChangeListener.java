// Stand-in for the unserved com.bigkoo.pickerview library: told each time the wheels change
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {

    void onTimeSelectChanged(Date date);
}
