/*
 * Shows the launcher chooser on creation and, once a launcher is chosen, returns RESULT_OK with
 * the original intent to the caller and finishes.
 */
package com.zenraria.emmsdk.component.ui;

import android.app.Activity;
import android.os.Bundle;

import com.zenraria.emmsdk.api.EmmInternal;
import com.zenraria.emmsdk.api.SettingManager;

/**
 * 选择默认Launcher后返回结果
 */
public class SelectionLauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLauncherChooser();
    }

    private void showLauncherChooser() {
        // No other path here sets a result or finishes.
        EmmInternal.showSelectLauncher(getFragmentManager(),"SelectionLauncherActivity",false,new SettingManager.OnChooseLauncherListener() {
            @Override
            public void onChoose() {
                setResult(RESULT_OK, getIntent());
                finish();
            }
        });
    }
}
