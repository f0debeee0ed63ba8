package com.alibaba.android.dingtalkim.grouptag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.dingtalkbase.proxy.GroupTagUnifyServiceImpl;
import com.alibaba.android.dingtalkim.activities.ConversationSettingsActivityV3;
import com.alibaba.android.dingtalkim.activities.GroupScreensTest;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.context.IMModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The tags beside a group's name: the service the app registers, and the plain one's PC-state and safe-chat rules. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class GroupTagUnifyServiceTest {

    private Application app;

    @Before
    public void setUp() throws Throwable {
        app = GroupScreensTest.signIn();
    }

    @After
    public void tearDown() {
        IMModule.getInstance().registerService(GroupTagUnifyService.class, null);
        GroupScreensTest.signOut(); // forgets the service's instance too
    }

    @Test
    public void groupSettingsShowTheOrgTagThroughTheServiceTheAppRegisters() {
        IMModule.getInstance().registerService(GroupTagUnifyService.class, new GroupTagUnifyServiceImpl()); // as RimetDDContext does
        Conversation org = GroupScreensTest.chat("Sales dept", Conversation.TYPE_GROUP, ConversationUtils.TAG_ORG_GROUP, null, 7L, 8L);
        ConversationSettingsActivityV3 settings = GroupScreensTest.open(ConversationSettingsActivityV3.class,
                new Intent(app, ConversationSettingsActivityV3.class).putExtra("conversation_id", org.conversationId()));

        assertTrue(GroupTagUnifyService.getInstance() instanceof GroupTagUnifyServiceImpl);
        LinearLayout tags = settings.findViewById(R.id.group_tag_layout);
        GroupTagView tag = tags.findViewById(R.id.group_tag);
        assertEquals(View.VISIBLE, tags.getVisibility());
        assertEquals(View.VISIBLE, tag.getVisibility());
        assertEquals(R.drawable.dep_conv_icon_gb, tag.getResId());

        Conversation secret = GroupScreensTest.chat("Board", Conversation.TYPE_GROUP, ConversationUtils.TAG_SECRET, null, 7L);
        GroupTagUnifyService.getInstance().showTag(settings, tags, secret);
        assertEquals(View.GONE, tags.getVisibility()); // a secret group shows no tag
    }

    @Test
    public void pcStateIconShowsOnlyOnceTheInterceptAllowsAndProceeds() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        GroupTagUnifyService plain = GroupTagUnifyService.getInstance(); // none registered
        Conversation team = GroupScreensTest.group("Design review", 7L);
        List<String> told = new ArrayList<>();
        Intercept refusing = new Intercept(false, told);
        LinearLayout tags = new LinearLayout(page);

        plain.updateTag(page, tags, team, refusing);
        assertEquals(List.of("rejected"), told);
        assertNull(tags.findViewById(plain.getPcStateIconId()));

        plain.updateTag(page, tags, team, refusing); // the layout already shows this conversation
        assertEquals(1, told.size());

        Intercept allowing = new Intercept(true, told);
        LinearLayout other = new LinearLayout(page);
        plain.updateTag(page, other, team, allowing);
        assertNull(other.findViewById(plain.getPcStateIconId())); // not before the intercept proceeds
        allowing.callback.onProceed();
        assertEquals(View.VISIBLE, other.findViewById(plain.getPcStateIconId()).getVisibility());
        assertEquals(View.VISIBLE, other.getVisibility());
        assertEquals("accepted", told.get(1));
        allowing.callback.onCancel();
        assertEquals(View.GONE, other.findViewById(plain.getPcStateIconId()).getVisibility());
    }

    private static class Intercept implements GroupTagUnifyService.PCStateOptIntercept {
        private final boolean allowed;
        private final List<String> told;
        Callback callback;

        Intercept(boolean allowed, List<String> told) {
            this.allowed = allowed;
            this.told = told;
        }

        @Override
        public boolean canProceed() {
            return allowed;
        }

        @Override
        public void onAccepted() {
            told.add("accepted");
        }

        @Override
        public void onRejected() {
            told.add("rejected");
        }

        @Override
        public void setCallback(Callback callback) {
            this.callback = callback;
        }
    }
}
