package com.alibaba.android.dingtalkui.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.dialog.style.HighStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** The rows of the list dialogs that DtDialogTool and DtListDialogFragment show. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class DtCommonDialogListAdapterTest {

    @Test
    public void aRowShowsItsTitleInTheColorOfItsStyle() {
        Application app = RuntimeEnvironment.getApplication();
        DtDialogItemBuilder item = new DtDialogItemBuilder(app).setTitle("Delete").setStyle(new HighStyle());
        DtCommonDialogListAdapter adapter = new DtCommonDialogListAdapter(app, Collections.singletonList(item));

        TextView row = adapter.getView(0, null, new ListView(app)).findViewById(R.id.tv_content);

        assertEquals("Delete", row.getText().toString());
        assertEquals(ContextCompat.getColor(app, R.color.ui_common_blue1_color), row.getCurrentTextColor());
    }
}
