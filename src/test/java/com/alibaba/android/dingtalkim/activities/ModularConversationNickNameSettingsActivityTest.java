package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.im.group.GroupNickServiceImpl;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.wukong.im.GroupNickService;
import com.alibaba.wukong.im.context.IMModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ModularConversationNickNameSettingsActivityTest {

    @Test
    public void nickFieldTakesLettersWithIgnoredSymbolsAndRejectsOtherPunctuation() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        StandInDDContext.install(app);
        IMModule.getInstance().registerService(GroupNickService.class, new GroupNickServiceImpl()); // as RimetDDContext does
        Intent intent = new Intent(app, ModularConversationNickNameSettingsActivity.class)
                .putExtra("conversation_id", "cid-5");

        ModularConversationNickNameSettingsActivity activity =
                Robolectric.buildActivity(ModularConversationNickNameSettingsActivity.class, intent).setup().get();

        assertFalse(activity.isFinishing());
        assertEquals(app.getString(R.string.dt_im_conversation_settings_my_group_nick),
                activity.getSupportActionBar().getTitle().toString());
        EditText nick = activity.findViewById(R.id.et_group_chat_nickname);
        nick.setText("Li Lei_(2)");
        assertEquals("Li Lei_(2)", nick.getText().toString());
        nick.setText("Li!");
        assertEquals("", nick.getText().toString());
    }

    @Test
    public void withoutAChatIdTheScreenClosesAndLoadsNoNick() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app);
        StandInDDContext.install(app);
        IMModule.getInstance().registerService(GroupNickService.class, new GroupNickServiceImpl());

        ModularConversationNickNameSettingsActivity activity = Robolectric.buildActivity(ModularConversationNickNameSettingsActivity.class,
                new Intent(app, ModularConversationNickNameSettingsActivity.class)).setup().get();
        assertTrue(activity.isFinishing());
    }
}
