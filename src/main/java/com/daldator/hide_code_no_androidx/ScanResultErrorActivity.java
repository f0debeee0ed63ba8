/*
 * Shows why a scan failed. onCreate takes the 'state' and 'result' extras from the launching
 * intent and logs both. When result is non-empty, it goes into the message text view; otherwise
 * the layout's default text stays. The back-to-scan button and the action bar's back handler both
 * just finish the activity.
 */
package com.daldator.hide_code_no_androidx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public  class ScanResultErrorActivity extends AppCompatActivity {
    private final String tag = "ScanResultErrorActivity";

    private final String title = "商品溯源结果";

    private Context activityContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dd_hc_scan_result_error);
        activityContext = this;
        setupActionBar();
        ViewUtil.setLightStatusBar(this.getWindow().getDecorView());
        Intent receiveIntent = this.getIntent();
        String state = receiveIntent.getStringExtra("state");
        String result = receiveIntent.getStringExtra("result");

        Log.i(tag, "扫码失败状态：" + state + "  ，说明:" + result);
        if(!TextUtils.isEmpty(result))
        {
            TextView msgTv = findViewById(R.id.msgTv);
            msgTv.setText(result);
        }

        // This button returns to scanning only by finishing this activity, which brings back the
        // screen beneath it, if there is one.
        Button startBtn = findViewById(R.id.backScanBtn);

        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScanResultErrorActivity.this.finish();
            }
        });

    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        ViewUtil.setupActionBar(this, actionBar, title, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScanResultErrorActivity.this.finish();
            }
        });
    }


}
