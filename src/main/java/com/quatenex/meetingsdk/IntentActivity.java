/*
 * Activity that finishes during onCreate, so launching it shows nothing and closes immediately.
 */
package com.quatenex.meetingsdk;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class IntentActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
