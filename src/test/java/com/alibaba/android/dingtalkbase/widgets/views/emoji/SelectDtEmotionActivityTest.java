package com.alibaba.android.dingtalkbase.widgets.views.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.GridView;

import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.android.dingtalkbase.widgets.DynamicDefaultEmotionParser;
import com.alibaba.android.dingtalkbase.widgets.DynamicEmotionIdentifier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until LauncherApplication is in the build
public class SelectDtEmotionActivityTest {

    @After
    public void tearDown() {
        DynamicDefaultEmotionParser.getInstance().setCallback(null);
    }

    @Test
    public void tappingADownloadedEmotionReturnsItsCode() {
        Application app = RuntimeEnvironment.getApplication();
        StandInDDContext.install(app);
        DynamicDefaultEmotionParser.getInstance().setCallback(() -> Arrays.asList(
                new DynamicEmotionIdentifier("[微笑]", "[Smile]", "", "", 0, "e1", "d1", "1", 1, null),
                new DynamicEmotionIdentifier("[大笑]", "[Laugh]", "", "", 1, "e2", "d2", "1", 0, null),
                new DynamicEmotionIdentifier("[再见]", "[Bye]", "", "", 2, "e3", "d3", "1", 1, null)));

        SelectDtEmotionActivity activity = Robolectric.buildActivity(SelectDtEmotionActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.emoji_grid);
        assertEquals(2, grid.getAdapter().getCount()); // only type 1 is shown
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("[再见]", shadowOf(activity).getResultIntent().getStringExtra(SelectDtEmotionActivity.EXTRA_EMOJI));
        assertEquals(SelectDtEmotionActivity.EMOJI_TYPE_DYNAMIC,
                shadowOf(activity).getResultIntent().getStringExtra(SelectDtEmotionActivity.EXTRA_EMOJI_TYPE));
    }
}
