/*
 * Starting this activity brings the app to the foreground; it inflates its layout and calls
 * finish() at once, so it never stays on screen.
 */
package com.example.sw_sdk.ui.ac;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.sw_sdk.R;

/**
 * @Description 隐藏Activity，把APP切换到前台
 */
public class ToForegroundActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_foreground);
        finish();
    }
}
