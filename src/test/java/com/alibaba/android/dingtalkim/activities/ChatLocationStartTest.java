package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.taurus.activity.HomeActivity;
import com.alibaba.taurus.activity.LoginActivity;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.start.StandInStart;
import com.alibaba.taurus.start.StartRunner;
import com.alibaba.wukong.im.MessageContent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import cn.solvebex.amap.MapSearchActivity;
import cn.solvebex.amap.MapViewActivity;

/**
 * The chat's "+" panel location entry, from the start against the stand-in servers: the device is at the place that
 * start.location names; alice's map page lists the place where it is, she picks it and sends it to her chat with bob,
 * and bob's tap on the location message opens the map page with the place's name.
 */
@RunWith(StartRunner.class)
public class ChatLocationStartTest extends StandInStart {
    @BeforeClass
    public static void placeTheDevice() {
        System.setProperty("start.location", "30.2741,120.1551");
    }

    @AfterClass
    public static void forgetThePlace() {
        System.clearProperty("start.location");
    }

    @Test
    public void theLocationThatAlicePicksOpensOnTheMapInBobsChat() {
        HomeActivity home = aliceAfterBob();
        ModularChatMsgActivity chat = MessageMenuStartTest.chatWith(home, "bo");

        chat.inputPanelView.getAddAppButton().performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the "+" panel's entries are laid out
        tap(chat, find(chat.getWindow().getDecorView(), chat.getString(R.string.taurus_map_location)));
        MapSearchActivity map = open(MapSearchActivity.class, chat);
        RecyclerView places = map.findViewById(cn.solvebex.amap.R.id.rlv);
        await(() -> places.getChildCount() > 0); // the place where the device is
        String place = ((TextView) places.getChildAt(0).findViewById(cn.solvebex.amap.R.id.tvTitle)).getText().toString();
        tap(map, places.getChildAt(0));
        tap(map, map.findViewById(cn.solvebex.amap.R.id.tvSure));
        await(map::isFinishing);
        await(() -> chat.getChatItemAdapter().getCount() == 1 && MessageMenuStartTest.last(chat).messageId() > 0);
        assertEquals(place, ((MessageContent.GeoContent) MessageMenuStartTest.last(chat).messageContent()).locationName());
        LoginActivity login = signOut();

        signIn(login, "bob", "b-secret");
        HomeActivity bobsHome = open(HomeActivity.class, login);
        await(() -> find(bobsHome.getWindow().getDecorView(), "alice (1)") != null);
        MessageMenuStartTest.click(find(bobsHome.getWindow().getDecorView(), "alice (1)"));
        ModularChatMsgActivity bobsChat = open(ModularChatMsgActivity.class, bobsHome);
        await(() -> find(bobsChat.getWindow().getDecorView(), place) != null);
        tap(bobsChat, bobsChat.findViewById(R.id.iv_gis_cover));
        MapViewActivity view = open(MapViewActivity.class, bobsChat);
        assertNotNull(find(view.getWindow().getDecorView(), place));
        assertEquals(place, ((TextView) view.findViewById(cn.solvebex.amap.R.id.tvLocation)).getText().toString());
        signOut();
    }
}
