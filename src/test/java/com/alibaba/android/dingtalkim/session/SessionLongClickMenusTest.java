package com.alibaba.android.dingtalkim.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.dingtalkim.activities.GroupScreensTest;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkbase.widgets.views.RimetListEmptyView;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.session.header.holder.AbsHeaderHolder;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.im.IMServiceImpl;
import com.alibaba.taurus.im.base.IMService;
import com.alibaba.wukong.im.Conversation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** A conversation row's long-press menu, as the session page's config in the framework registry lists it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class SessionLongClickMenusTest {

    private Application app;

    @Before
    public void setUp() throws Throwable {
        app = GroupScreensTest.signIn();
        BundlePlatform.registerService(IMService.class, new IMServiceImpl()); // as ImPhase0Activator does; the login header listens on it
    }

    @After
    public void tearDown() {
        BundlePlatform.unregisterService(IMService.class);
        GroupScreensTest.signOut();
    }

    @Test
    public void aGroupRowOffersTheGroupsMenuAndRemoveHidesTheConversation() {
        Conversation team = GroupScreensTest.group("Design review", 7L, 8L);
        ListView rows = sessionList();
        assertEquals(List.of(app.getString(R.string.sticky), app.getString(R.string.dt_conversation_list_cell_clear),
                app.getString(R.string.conversation_setting)), longPress(rows, team));

        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Conversation.ConversationStatus.HIDE, team.status());
    }

    @Test
    public void aBurnChatTakesTheBurnChatListBeforeTheSingleChatOne() {
        Conversation single = GroupScreensTest.chat("Wang Wu", Conversation.TYPE_SINGLE, 701L);
        Conversation burn = GroupScreensTest.chat("Secret", Conversation.TYPE_SINGLE, 4L, null, 702L); // tag 4: a burn chat
        ListView rows = sessionList();
        assertEquals(List.of(app.getString(R.string.sticky), app.getString(R.string.dt_conversation_list_cell_clear)), longPress(rows, single));
        List<String> burnMenus = longPress(rows, burn);
        assertEquals(burnMenus.toString(), 2, burnMenus.size()); // clear the burn chat's history, remove
        assertFalse(burnMenus.contains(app.getString(R.string.sticky)));
        assertEquals(app.getString(R.string.dt_conversation_list_cell_clear), burnMenus.get(1));
    }

    @Test
    public void theMessageTabShowsTheConfigsHeaderPluginsAboveTheRowsAndTheEmptyViewPluginWhenNothingIsListed() {
        ListView rows = sessionList();
        // the loader reports an empty list (the engine may still hold earlier tests' chats)
        page.onConversationsChanged(new ArrayList<>(), 0);
        assertTrue(rows.getHeaderViewsCount() > 0);
        assertTrue(rows.getAdapter().getView(0, null, rows).getTag() instanceof AbsHeaderHolder); // a header plug-in's holder
        ViewGroup content = (ViewGroup) rows.getParent().getParent();
        View empty = content.getChildAt(content.getChildCount() - 1);
        assertTrue(empty instanceof RimetListEmptyView);
        assertEquals(View.VISIBLE, empty.getVisibility());
        for (int i = 0; i < content.getChildCount() - 1; i++) { // the page's own empty text stays hidden
            assertFalse(content.getChildAt(i) instanceof android.widget.TextView && content.getChildAt(i).getVisibility() == View.VISIBLE);
        }
    }

    private SessionFragmentImplV4 page;

    /** The conversation list as the message tab embeds it. */
    private ListView sessionList() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ModularSessionFragmentImpl list = new ModularSessionFragmentImpl();
        page = list;
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return list.getListView();
    }

    /** Long-presses the conversation's row and answers the titles of the menu that opens. */
    private static List<String> longPress(ListView rows, Conversation conversation) {
        for (int i = 0; i < rows.getCount(); i++) {
            Object row = rows.getItemAtPosition(i);
            if (row instanceof DingtalkConversation && conversation.conversationId().equals(((DingtalkConversation) row).mConversation.conversationId())) {
                assertTrue(rows.getOnItemLongClickListener().onItemLongClick(rows, null, i, i));
                AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
                List<String> titles = new ArrayList<>();
                for (CharSequence title : shadowOf(menu).getItems()) {
                    titles.add(title.toString());
                }
                return titles;
            }
        }
        throw new AssertionError(conversation.title() + " is not listed");
    }
}
