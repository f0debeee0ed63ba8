package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.ark.AIMConversation;
import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.wukong.im.adapter.conversation.ConversationImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ChildrenSessionListActivityTest {

    @Test
    public void sessionListIsTitledWithTheParentConversationAndOffersItsSettings() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        StandInDDContext.install(app);
        AIMConversation parent = new AIMConversation();
        parent.cid = "cid-parent";
        parent.title = "Harbour families";
        Intent intent = new Intent(app, ChildrenSessionListActivity.class)
                .putExtra("p_conversation", new ConversationImpl(parent));

        ChildrenSessionListActivity activity =
                Robolectric.buildActivity(ChildrenSessionListActivity.class, intent).setup().get();

        assertFalse(activity.isFinishing());
        assertEquals("Harbour families", activity.getSupportActionBar().getTitle().toString());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(app.getString(R.string.act_title_conference),
                shadow.getOptionsMenu().findItem(2).getTitle().toString());
    }
}
