package com.alibaba.android.dingtalkbase.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.android.dingtalkbase.utils.span.AtNickSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Mentions in a message text, as the chat shows them: "@openId " turned into "@nick " with a span per nick. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StringUtilsTest {

    @Test
    public void eachReplacedNickGetsOneSpanEvenWhenItPrefixesAnother() {
        Map<Long, String> nicks = new LinkedHashMap<>();
        nicks.put(1L, "Al");
        nicks.put(2L, "Alice");
        List<AtNickSpec> specs = new ArrayList<>();
        assertEquals("@Alice and @Al hi", StringUtils.replaceAtNicks("@2 and @1 hi", nicks, specs, true));
        List<String> ranges = new ArrayList<>();
        for (AtNickSpec spec : specs) {
            ranges.add(spec.userId + ":" + spec.start + "-" + spec.end);
        }
        Collections.sort(ranges);
        assertEquals(List.of("1:11-14", "2:0-6"), ranges);
    }
}
