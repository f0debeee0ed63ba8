package com.alibaba.aether.api.impl;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.doraemon.Doraemon;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class LocalMatcherTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void eachSaltKeepsItsOwnEntryForTheSameFile() throws Exception {
        Doraemon.init(RuntimeEnvironment.getApplication()); // as the DD context does
        File file = folder.newFile("photo.jpg");
        Files.write(file.toPath(), "same leading contents".getBytes(StandardCharsets.UTF_8));

        LocalMatcher matcher = LocalMatcher.getInstance();
        matcher.cacheFileWithSalt(file, "user-a", "media-id-a");
        matcher.cacheFileWithSalt(file, "user-b", "media-id-b");
        matcher.cacheFile(file, "media-id");

        assertEquals("media-id-a", matcher.matchFileCached(file, "user-a"));
        assertEquals("media-id-b", matcher.matchFileCached(file, "user-b"));
        assertEquals("media-id", matcher.matchFile(file));
    }
}
