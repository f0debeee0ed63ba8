package com.alibaba.android.dingtalkim.chat.alias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ConversationAliasActivityTest {

    @Test
    public void aliasPageWithoutAConversationIdIsTitledAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        StandInDDContext.install(app);

        ConversationAliasActivity activity = Robolectric.buildActivity(ConversationAliasActivity.class,
                new Intent(app, ConversationAliasActivity.class)).setup().get();

        assertEquals(app.getString(R.string.dt_im_conversation_alias),
                activity.getSupportActionBar().getTitle().toString());
        assertTrue(activity.isFinishing());
    }
}
