package com.alibaba.taurus.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.taurus.R;
import com.alibaba.taurus.activity.AboutActivity;
import com.alibaba.taurus.activity.HomeActivity;
import com.alibaba.taurus.activity.LoginActivity;
import com.alibaba.taurus.im.settings.FontSettingActivity;
import com.alibaba.taurus.mpaas.H5TaurusActivity;
import com.alibaba.taurus.start.StandInStart;
import com.alibaba.taurus.start.StartRunner;
import com.alibaba.taurus.user.kit.activity.CommonActivity;
import com.alibaba.taurus.user.kit.language.LanguageActivity;
import com.alibaba.taurus.user.kit.widget.setting.NewMessageSettingItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Mine from the app's start against the stand-in servers: its last row, the help row ("User feedback"), scrolls into
 * view above the bottom bar, and it and About's protocol rows open the configuration's pages (stubs/standin/config) in
 * the web container, pages of the stand-ins that name them. Its settings pages show their own title bar alone and
 * speak the language of the app's strings: a switch reads OFF, and the Language page ticks English (United States)
 * alone, its rows naming three languages, and another row takes a tap. Mine's notification row is white as the other
 * rows and darkens under a finger; the font size page draws its slider's thumb on the mark of the size in use: in a row
 * just above the line, the thumb's middle and the five marks that it leaves showing stand evenly spaced.
 */
@RunWith(StartRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineStartTest extends StandInStart {
    @Test
    public void theHelpRowScrolledIntoViewAndAboutsProtocolRowsOpenTheirPagesAndTheSettingsSpeakTheAppsLanguage() {
        LoginActivity login = start();
        signIn(login, "alice", "secret1");
        HomeActivity home = open(HomeActivity.class, login);
        declinePrompts();
        tap(home, find(home.findViewById(R.id.fixed_layout), "Tab mine"));
        View help = home.findViewById(R.id.feedback);
        help.requestRectangleOnScreen(new Rect(0, 0, help.getWidth(), help.getHeight()), true); // a finger scrolls the page
        ShadowLooper.idleMainLooper();
        tap(home, help);
        assertTrue(page(open(H5TaurusActivity.class, home).getIntent().getStringExtra("url")).contains("<h1>Help and feedback</h1>"));
        int white = ((ColorDrawable) home.findViewById(R.id.account_common).getBackground()).getColor();
        View notification = ((NewMessageSettingItem) home.findViewById(R.id.new_message_notification)).getContent();
        assertEquals(white, ((ColorDrawable) notification.getBackground().getCurrent()).getColor());
        notification.setPressed(true);
        assertNotEquals(white, ((ColorDrawable) notification.getBackground().getCurrent()).getColor());

        home.findViewById(R.id.about).performClick();
        AboutActivity about = open(AboutActivity.class, home);
        assertNull(about.getSupportActionBar());
        tap(about, about.findViewById(R.id.item_privacy_protocol));
        String privacy = open(H5TaurusActivity.class, about).getIntent().getStringExtra("url");
        assertEquals("http://127.0.0.1:" + port() + "/config/page/privacy", privacy);
        assertTrue(page(privacy).contains("<h1>Privacy policy</h1>"));

        home.findViewById(R.id.account_common).performClick();
        CommonActivity common = open(CommonActivity.class, home);
        assertNull(common.getSupportActionBar());
        assertEquals("OFF", ((TextView) common.findViewById(R.id.btn_toggle)).getText().toString());

        tap(common, find(common.findViewById(R.id.ll_root), "User change language"));
        LanguageActivity language = open(LanguageActivity.class, common);
        RecyclerView rows = language.findViewById(R.id.rvLanguageList);
        String[] names = {"日本語 (日本)", "中文 (中国)", "English (United States)"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) rows.getChildAt(i).findViewById(R.id.tvLanguage)).getText().toString());
        }
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.iv_checked).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.iv_checked).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(2).findViewById(R.id.iv_checked).getVisibility());
        tap(language, rows.getChildAt(0));
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the first row can be chosen: its change prompt shows
        ShadowDialog.getLatestDialog().dismiss();

        tap(common, find(common.findViewById(R.id.ll_root), "Set font size"));
        View slider = open(FontSettingActivity.class, common).findViewById(R.id.font_setting_view);
        Bitmap drawn = Bitmap.createBitmap(slider.getWidth(), slider.getHeight(), Bitmap.Config.ARGB_8888);
        slider.draw(new Canvas(drawn));
        int line = 0;
        for (int y = 0, most = 0; y < drawn.getHeight(); y++) {
            int count = 0;
            for (int x = 0; x < drawn.getWidth(); x++) {
                count += Color.alpha(drawn.getPixel(x, y)) > 0 ? 1 : 0;
            }
            if (count > most) {
                most = count;
                line = y;
            }
        }
        List<Float> marks = new ArrayList<>();
        int thumbStart = -1, thumbEnd = -1;
        for (int x = 0; x < drawn.getWidth(); x++) {
            int pixel = drawn.getPixel(x, line - 3);
            if (Color.alpha(pixel) == 0) {
                continue;
            }
            if (Color.green(pixel) - Color.red(pixel) > 40) {
                thumbStart = thumbStart < 0 ? x : thumbStart;
                thumbEnd = x;
            } else if (marks.isEmpty() || x - marks.get(marks.size() - 1) > 3) {
                marks.add((float) x);
            }
        }
        marks.add((thumbStart + thumbEnd) / 2f);
        Collections.sort(marks);
        assertEquals(6, marks.size());
        for (int i = 2; i < marks.size(); i++) {
            assertEquals(marks.get(1) - marks.get(0), marks.get(i) - marks.get(i - 1), 1.5f);
        }
    }

    /** The page that the url names, as the web container would load it. */
    private static String page(String url) {
        try (InputStream in = new URL(url).openConnection(Proxy.NO_PROXY).getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
