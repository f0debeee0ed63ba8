/*
 * Activity that only inflates the video-call layout in onCreate; it holds no state and adds no
 * other behaviour.
 */
package com.example.sw_sdk.ui.ac;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.sw_sdk.R;

public class VideoCallActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_call);
    }
}
