package com.alibaba.android.dingtalkbase.dso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.dingtalkbase.StandInDDContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/** Downloaded native libraries as the app registers and checks them: through DynamicSoManager, which hands them to DynamicDsoService. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DynamicSoManagerTest {
    private static final byte[] LIBRARY = "native code".getBytes(StandardCharsets.UTF_8);

    private Application app;
    private DynamicSoManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StandInDDContext.install(app); // DingtalkBase and Doraemon, as the start sets them up
        manager = DynamicSoManager.getInstance();
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(DynamicSoManager.class, "instance", null);
    }

    /** Registers the library as RimetDDContext does, for each ABI the device may look for, with the digest of LIBRARY. */
    private void register(String name) throws Exception {
        String digest = sha256(LIBRARY);
        for (String abi : new String[]{"arm64-v8a", "armeabi-v7a", "armeabi"}) {
            manager.downloadSo(app, new DynamicSo(name, digest, abi, "", LIBRARY.length));
        }
    }

    /** Where the class loader looks for it: the dso folder that is added to its native library folders. */
    private File installed(String name, byte[] content) throws IOException {
        File file = new File(manager.getDsoPath(), System.mapLibraryName(name));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file;
    }

    @Test
    public void aDownloadedLibraryIsAvailableOnlyWhileItsDigestMatches() throws Exception {
        register("ffmpeg");
        assertFalse(manager.isSoAvailable("ffmpeg"));

        installed("ffmpeg", LIBRARY);
        assertTrue(manager.isSoAvailable("ffmpeg"));

        ReflectionHelpers.setStaticField(DynamicSoManager.class, "instance", null); // a new process: no verified keys
        manager = DynamicSoManager.getInstance();
        register("ffmpeg");
        File broken = installed("ffmpeg", "truncated".getBytes(StandardCharsets.UTF_8));
        assertFalse(manager.isSoAvailable("ffmpeg"));
        assertFalse(broken.exists()); // a corrupt file is removed so that it is fetched again
    }

    @Test
    public void registeredTypesOverrideTheFileAndOnlyStaleFilesAreDeleted() throws Exception {
        register("encoder");
        File file = installed("encoder", LIBRARY);
        assertFalse(manager.isDsoDownloaded("encoder")); // registered and usable: kept
        assertTrue(file.exists());

        manager.registerSoType("encoder", DynamicSoType.UNAVAILABLE);
        assertFalse(manager.isSoAvailable("encoder"));
        assertTrue(manager.isDsoDownloaded("encoder")); // unavailable: the file goes
        assertFalse(file.exists());

        manager.registerSoType("bundled", DynamicSoType.IGNORE);
        assertTrue(manager.isSoAvailable("bundled"));

        List<String> errors = new ArrayList<>();
        manager.loadSos(new ArrayList<>(), new DynamicSoManager.OnDynamicSoLoadCallback() {
            @Override public void onStart() { }
            @Override public void onSuccess(Void result) { errors.add("success"); }
            @Override public void onException(String code, String message) { errors.add(code); }
            @Override public void onProgress(Void data, int progress) { }
        });
        assertEquals("[" + DynamicSoUtils.ErrorCode.PARAM_INVALID + "]", errors.toString());
    }

    private static String sha256(byte[] content) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(content)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
