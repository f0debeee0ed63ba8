package com.alibaba.android.dingtalkim.chat.member.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.dingtalkim.activities.GroupScreensTest;
import com.alibaba.android.dingtalkim.chat.member.MemberObject;
import com.alibaba.android.dingtalkim.chat.member.comparator.OrgComparator;
import com.alibaba.android.dingtalkim.chat.member.fragment.MemberGlobalFragmentV2;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.wukong.im.Conversation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class MemberActivityV2Test {

    private Application app;

    @Before
    public void setUp() throws Throwable {
        app = GroupScreensTest.signIn();
    }

    @After
    public void tearDown() {
        GroupScreensTest.signOut();
    }

    @Test
    public void groupMemberPageShowsTheMemberListOfTheGroup() {
        Conversation team = GroupScreensTest.group("Design review", 7L, 8L);
        MemberActivityV2 page = GroupScreensTest.open(MemberActivityV2.class,
                new Intent(app, MemberActivityV2.class).putExtra("conversation_id", team.conversationId()));
        assertFalse(page.isFinishing());
        assertEquals(app.getString(R.string.act_member), page.getSupportActionBar().getTitle().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rv_members).getVisibility());
        MemberGlobalFragmentV2 list = ReflectionHelpers.getField(page, "memberFragment");
        assertEquals(team.conversationId(), list.getConversation().conversationId());
    }

    @Test
    public void byOrganisationAMemberWithoutJoinTimeComesLast() {
        MemberObject owner = new MemberObject();
        owner.setCreateTime(100L);
        MemberObject noTime = new MemberObject();
        noTime.setDepartment("Alpha");
        MemberObject joined = new MemberObject();
        joined.setCreateTime(200L);
        joined.setDepartment("Beta");
        List<MemberObject> members = Arrays.asList(noTime, joined);
        members.sort(new OrgComparator(owner));
        assertSame(joined, members.get(0));
    }
}
