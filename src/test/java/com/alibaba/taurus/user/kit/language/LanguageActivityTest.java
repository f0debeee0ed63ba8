package com.alibaba.taurus.user.kit.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.taurus.user.kit.R;
import com.alibaba.taurus.utils.language.LanguageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class LanguageActivityTest {

    @Test
    public void pickingEnglishStoresItAndAsksTheAppToRestart() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        LanguageManager.INSTANCE.initLanguage(app); // as LauncherApplication does
        LanguageManager.INSTANCE.setLanguageById(LanguageManager.idChinese);
        LanguageManager.INSTANCE.initLanguage(app);
        List<Boolean> restarts = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                restarts.add(intent.getBooleanExtra("isRestartApp", false));
            }
        }, new IntentFilter("change_language"));

        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvLanguageList);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        String english = Locale.US.getDisplayName(Locale.US);
        View englishRow = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (english.equals(((TextView) row.findViewById(R.id.tvLanguage)).getText().toString())) {
                englishRow = row;
            }
        }
        assertNotNull(englishRow);
        assertEquals(View.GONE, englishRow.findViewById(R.id.iv_checked).getVisibility());

        englishRow.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(List.of(true), restarts);
        LanguageManager.INSTANCE.initLanguage(app); // as the restarted app does
        assertEquals(LanguageManager.idEnglish, LanguageManager.getCurrentLanguageModel().getId());
        LanguageManager.INSTANCE.setLanguageById(LanguageManager.idChinese);
    }
}
