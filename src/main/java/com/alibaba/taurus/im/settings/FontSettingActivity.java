/*
 * Lets the user preview a font size on sample text and, once confirmed, saves it and restarts the
 * app. The scale is pushed into the resource configuration before super.onCreate, so this screen's
 * own views inflate at that size. Moving the size control only updates pendingSize and the three
 * sample texts. The right header button compares pendingSize with the stored setting to choose
 * between a restart dialog and simply closing.
 */
package com.alibaba.taurus.im.settings;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkui.utils.MainLooperHandler;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.ui.widget.header.HeaderWidget;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.UserSettingManager;
import com.alibaba.taurus.im.widget.FontSettingView;
import com.alibaba.taurus.uikit.widget.dialog.TaurusAppcompatDialog;
import com.alibaba.taurus.user.interfaze.bean.FontSettings;

/**
 * 用于设置字体大小的界面。
 *
 */
public class FontSettingActivity extends BaseActionBarActivity implements HeaderWidget.OnItemClickListener{

    private static final String TAG = "SettingFontActivity";

    /**
     * The size chosen but not yet saved. initViews sets it to currentSize, and each preview
     * overwrites it.
     */
    private int pendingSize;

    /**
     * The size this screen is drawn at. It is the fontSizeType intent extra when that is present
     * and not negative, and otherwise the stored setting.
     */
    private int currentSize;
    private FontSettingView fontView;
    private TextView tip1;
    private TextView tip2;
    private TextView tip3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate so that the layout inflated there picks up the updated
        // fontScale.
        applyFontSize();
        super.onCreate(savedInstanceState);
        setTitle(R.string.set_font_size);
        setRightText(getString(R.string.sure));
        initViews();
        setHeaderMenuClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_font;
    }

    @Override
    public boolean onItemClick(View v, String itemName) {
        if (TextUtils.equals(itemName, "right")) {
            // A negative pending size, or one equal to the stored value, needs no restart, so the
            // screen just closes.
            if (pendingSize>=0 && pendingSize != UserSettingManager.INSTANCE.getFontSettings().getValue()) {
                new TaurusAppcompatDialog.Builder(this)
                        .setMessage(getString(R.string.font_setting_restart_app_tips, getString(R.string.app_name)))
                        .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UserSettingManager.INSTANCE.setFontSettings(FontSettings.valueOf(pendingSize));
                                // The setting is saved first, and the restart follows 500 ms later
                                // on the main looper.
                                MainLooperHandler.getInstance().postDelayed(()->{
                                    restartApp();
                                },500);
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                
                            }
                        })
                        .create().show();
            } else {
                finish();
            }
            return true;
        }
        return false;
    }

    private void applyFontSize() {
        final Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();

        // A missing or negative fontSizeType extra falls back to the stored setting. When the
        // intent exists, pendingSize also starts as that extra, even -1, until previewSize
        // replaces it.
        int fontType = -1;
        if (getIntent() != null) {
            fontType = getIntent().getIntExtra("fontSizeType", -1);
            currentSize = fontType;
            pendingSize = fontType;
        }
        if (fontType<0) {
            currentSize = UserSettingManager.INSTANCE.getFontSettings().getValue();
        }

        // A negative size leaves fontScale untouched, but updateConfiguration still runs with the
        // unchanged configuration.
        if (currentSize>=0 && configuration.fontScale != scaleOf(currentSize)) {
            configuration.fontScale = scaleOf(currentSize);
        }

        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    private float scaleOf(int fontSettings) {
        return FontSettings.valueOf(fontSettings).getFontScaleSize();
    }

    private void initViews() {
        fontView = findViewById(R.id.font_setting_view);
        fontView.setOnFontScaleChangeListener(this::onScaleSelected);
        fontView.setFontScale(FontSettings.valueOf(currentSize));

        tip1 = findViewById(R.id.tv_tip_1);
        tip2 = findViewById(R.id.tv_tip_2);
        tip3 = findViewById(R.id.tv_tip_3);

        previewSize(currentSize);
    }

    private void onScaleSelected(FontSettings fontSettings) {
        previewSize(fontSettings.getValue());
    }

    private void previewSize(int value) {
        pendingSize = value;
        // Sample text is 17 dp times the scale, so a scale of 1.2 gives 20.4 dp.
        tip1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17*scaleOf(value));
        tip2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17*scaleOf(value));
        tip3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17*scaleOf(value));
    }

    private void restartApp() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            //设置一个重启的意图
            Intent mStartActivity = getPackageManager()
                    .getLaunchIntentForPackage(getPackageName());

            PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, mStartActivity,
                    Intent.FLAG_ACTIVITY_NEW_TASK);

            // An alarm relaunches the app's launch activity 100 ms from now. All activities are
            // then finished and the process exits, so the next start's applyFontSize reads the
            // newly saved setting.
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
        }
        AppStateTracker.getInstance().finishAllActivities();
        System.exit(0);
    }
}
