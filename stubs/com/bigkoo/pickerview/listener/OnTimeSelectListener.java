// Stand-in for the unserved com.bigkoo.pickerview library: told the time that the user confirmed
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
