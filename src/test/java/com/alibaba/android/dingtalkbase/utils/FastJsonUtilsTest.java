package com.alibaba.android.dingtalkbase.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Lookups that fall back to the caller's default, as the rich-text table style reads its numbers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FastJsonUtilsTest {

    @Test
    public void aMissingIntGivesTheCallersNullDefault() {
        JSONObject style = new JSONObject();
        style.put("columns", 3);
        assertEquals(3, (int) FastJsonUtils.getIntObject(style, "columns", null));
        assertNull(FastJsonUtils.getIntObject(style, "rows", null));
        assertNull(FastJsonUtils.getIntObject(null, "rows", null));
    }
}
