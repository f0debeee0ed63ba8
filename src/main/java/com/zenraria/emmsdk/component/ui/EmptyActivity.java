/*
 * Activity with no UI that logs one line on creation and finishes at once.
 */
package com.zenraria.emmsdk.component.ui;

import android.app.Activity;
import android.os.Bundle;

import com.zenraria.emmsdk.consts.NsLog;

public class EmptyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NsLog.e("EmptyActivity", "********");

        finish();
    }
}
