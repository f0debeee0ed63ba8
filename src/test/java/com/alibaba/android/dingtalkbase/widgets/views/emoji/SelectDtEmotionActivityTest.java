package com.alibaba.android.dingtalkbase.widgets.views.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.SpannableString;
import android.widget.GridView;

import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.android.dingtalkbase.models.EmotionTabModel;
import com.alibaba.android.dingtalkbase.widgets.DynamicDefaultEmotionParser;
import com.alibaba.android.dingtalkbase.widgets.DynamicEmotionIdentifier;
import com.alibaba.android.dingtalkbase.widgets.IDynamicDefaultCallback;
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionGridView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class SelectDtEmotionActivityTest {

    @After
    public void tearDown() {
        DynamicDefaultEmotionParser.getInstance().setCallback(null);
    }

    @Test
    public void tappingADownloadedEmotionReturnsItsCode() {
        Application app = RuntimeEnvironment.getApplication();
        StandInDDContext.install(app);
        DynamicDefaultEmotionParser.getInstance().setCallback(new DownloadedEmotions(Arrays.asList(
                new DynamicEmotionIdentifier("[微笑]", "[Smile]", "", "", 0, "e1", "d1", "1", 1, null),
                new DynamicEmotionIdentifier("[大笑]", "[Laugh]", "", "", 1, "e2", "d2", "1", 0, null),
                new DynamicEmotionIdentifier("[再见]", "[Bye]", "", "", 2, "e3", "d3", "1", 1, null))));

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

    /** The IM module's answer: only the downloaded emotions; the rest as a module without them. */
    private static final class DownloadedEmotions implements IDynamicDefaultCallback {
        private final List<DynamicEmotionIdentifier> emotions;

        DownloadedEmotions(List<DynamicEmotionIdentifier> emotions) {
            this.emotions = emotions;
        }

        @Override
        public List<DynamicEmotionIdentifier> getDefaultEmotionIdentifiers() {
            return emotions;
        }

        @Override
        public EmotionGridView.EmotionGridItemModel getEmotionGridItem(String emotionName) {
            return null;
        }

        @Override
        public String getMainEmotionName(String emotionName) {
            return emotionName;
        }

        @Override
        public boolean isServerEmojiReady() {
            return true;
        }

        @Override
        public EmotionTabModel getEmotionTab() {
            return null;
        }

        @Override
        public void updateSkin(String emotionName, String skinName) {
        }

        @Override
        public SpannableString buildEmotionSpannable(Context context, CharSequence text, float textSize, boolean firstOption, boolean secondOption) {
            return new SpannableString(text);
        }
    }
}
