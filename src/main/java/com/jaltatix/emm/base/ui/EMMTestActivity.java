/*
 * An activity with no content view, set to finish when the user touches outside its window.
 */
package com.jaltatix.emm.base.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RelativeLayout;

public class EMMTestActivity extends Activity {

    public Button mConfirm;
    public RelativeLayout mLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setFinishOnTouchOutside(true);
    }

}
