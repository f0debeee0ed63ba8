package com.daldator.hide_code_no_androidx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ScanResultErrorActivityTest {

    @Test
    public void showsTheReasonAndTheBackButtonCloses() {
        Intent intent = new Intent().putExtra("state", "404").putExtra("result", "Unknown code");
        ScanResultErrorActivity activity = Robolectric.buildActivity(ScanResultErrorActivity.class, intent).setup().get();

        assertEquals("Unknown code", ((TextView) activity.findViewById(R.id.msgTv)).getText().toString());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.backScanBtn).performClick();
        assertTrue(activity.isFinishing());
    }
}
