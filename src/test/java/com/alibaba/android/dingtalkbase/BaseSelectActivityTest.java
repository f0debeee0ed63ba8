package com.alibaba.android.dingtalkbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class BaseSelectActivityTest {

    @Test
    public void tappedRowIsBroadcastOnBack() {
        Application app = RuntimeEnvironment.getApplication();
        StandInDDContext.install(app);
        List<Integer> results = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent.getIntExtra("intent_key_select_result_index", -1));
            }
        }, new IntentFilter("test.select.mode"));
        Intent intent = new Intent(app, BaseSelectActivity.class)
                .putExtra("intent_key_base_select_desc_res_ids",
                        new ArrayList<>(Arrays.asList(android.R.string.ok, android.R.string.cancel)))
                .putExtra("intent_key_base_select_initial_index", 0)
                .putExtra("intent_key_base_select_broadcast_action", "test.select.mode");

        BaseSelectActivity activity = Robolectric.buildActivity(BaseSelectActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = activity.findViewById(R.id.list_view);
        assertEquals(2, list.getChildCount());
        assertEquals(app.getString(android.R.string.cancel),
                ((TextView) ((android.view.ViewGroup) list.getChildAt(1)).getChildAt(0)).getText().toString());
        list.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();

        assertEquals("[1]", results.toString());
        assertTrue(activity.isFinishing());
    }
}
