package com.alibaba.taurus.contactselect.components.chatcontacts;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.wukong.im.Conversation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ConversationComparatorTest {

    @Test
    public void pinnedChatsComeFirstLastPinnedOnTopThenTheOthersNewestChangeFirst() {
        List<Conversation> chats = new ArrayList<>(Arrays.asList(
                chat("quiet", 0, 100), chat("pinned early", 10, 50), chat("busy", 0, 300), chat("pinned late", 20, 10)));

        chats.sort(new ConversationComparator());

        List<String> order = new ArrayList<>();
        for (Conversation chat : chats) {
            order.add(chat.title());
        }
        assertEquals(Arrays.asList("pinned late", "pinned early", "busy", "quiet"), order);
    }

    /** A chat as the IM engine gives it: its pin time (0 when not pinned) and its last change. */
    private static Conversation chat(String title, long top, long lastModify) {
        return (Conversation) Proxy.newProxyInstance(Conversation.class.getClassLoader(), new Class<?>[]{Conversation.class},
                (proxy, m, args) -> {
                    switch (m.getName()) {
                        case "title":
                            return title;
                        case "getTop":
                            return top;
                        case "getLastModify":
                            return lastModify;
                        default:
                            throw new UnsupportedOperationException(m.getName());
                    }
                });
    }
}
