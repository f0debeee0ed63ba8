/*
 * Shows a tip screen with a semi-transparent background and a confirm button. onCreate inflates
 * the layout, finds the views and then wires the button, and either a tap on it or a touch outside
 * the window finishes the activity.
 */
package com.jaltatix.emm.base.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.jaltatix.emm.R;

public class EMMHookTipsActivity extends Activity {

    public Button mConfirm;
    public RelativeLayout mLayout;

    private void initListenters() {
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        mConfirm = (Button) findViewById(R.id.confirm);
        mLayout = (RelativeLayout) findViewById(R.id.hook_layout);
        // setAlpha takes 0 to 255, so 100 leaves the background at about 39% opacity; the layout
        // must give hook_layout a background, as getBackground() is dereferenced directly.
        mLayout.getBackground().setAlpha(100);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setFinishOnTouchOutside(true);
        setContentView(R.layout.emm_activity_hooktips);
        initViews();
        // Must follow initViews, because the listener is attached to the button that initViews
        // looks up.
        initListenters();
    }

}
