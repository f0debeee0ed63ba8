package com.alibaba.alimeeting.uisdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.taurus.avmeeting.impl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class RatingActivityTest {

    @Test
    public void opensTheRatingPageUnderItsTitle() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RatingActivity.Companion.start(host, "http://localhost/rating?id=1");
        Intent started = shadowOf(host).getNextStartedActivity();

        RatingActivity rating = Robolectric.buildActivity(RatingActivity.class, started).setup().get();
        assertEquals(host.getString(R.string.meeting_rating_title), rating.getTitle().toString());
        WebView page = (WebView) shadowOf(rating).getContentView();
        assertEquals("http://localhost/rating?id=1", shadowOf(page).getLastLoadedUrl());
    }
}
