package com.alibaba.taurus.im.feature.createchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.taurus.im.kit.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class CreateChatActivityTest {

    @Test
    public void pickingFriendsForMyGroupHandsTheMarkedRequestToTheChooserAndTheFinishSignalCloses() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        StandInDDContext.install(app);
        // the contact module's chooser, as RimetDDContext registers it, here one that records its requests
        List<Bundle> chosen = new ArrayList<>();
        Map<String, BaseInterface> interfaces = ReflectionHelpers.getField(InterfaceFactory.getInstance(), "interfaces");
        BaseInterface registered = interfaces.get(ContactInterface.class.getName());
        DingtalkBase.getInstance().registerInterface(ContactInterface.class.getName(), new ContactInterface() {
            @Override
            public void navToChoosePage(Activity activity, Bundle extras) {
                chosen.add(extras);
            }
        });
        try {
            Bundle request = new Bundle();
            request.putString("title", "Project group");
            Intent intent = new Intent(app, CreateChatActivity.class)
                    .putExtra("key_create_group_is_my_group", true)
                    .putExtra("key_create_group_my_group_bundle", request);

            CreateChatActivity activity = Robolectric.buildActivity(CreateChatActivity.class, intent).setup().get();
            assertTrue(shows(activity.getWindow().getDecorView(), app.getString(R.string.home_menu_create_conv_tips)));
            activity.findViewById(R.id.siv_create_chat_select_friend).performClick();
            assertEquals(1, chosen.size());
            assertEquals("Project group", chosen.get(0).getString("title"));
            assertTrue(chosen.get(0).getBoolean("key_create_group_is_my_group"));
            assertFalse(activity.isFinishing());

            LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("action_message_create_group_finish"));
            assertTrue(activity.isFinishing());
        } finally {
            if (registered == null) {
                interfaces.remove(ContactInterface.class.getName());
            } else {
                interfaces.put(ContactInterface.class.getName(), registered);
            }
        }
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
