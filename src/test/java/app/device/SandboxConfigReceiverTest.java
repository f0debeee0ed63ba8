package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class SandboxConfigReceiverTest {

    @Test
    public void storesTheConfigTheShareUrlsAndThePhoneNumberAndClearsThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SandboxPrefs.getInstance().init(app); // as SandboxSdkImpl does
        SandboxConfigReceiver receiver = new SandboxConfigReceiver();
        File config = new File(app.getFilesDir(), "sandboxConfig.cfg");
        File urls = new File(app.getFilesDir(), "sandboxShareUrls.cfg");

        receiver.onReceive(app, new Intent("com.zenraria.sandbox.config")
                .putExtra("KEY_SANDBOX_CONFIG", "{\"x\":1}").putExtra("loginId", "u1")
                .putExtra("commonName", "Ann").putExtra("user_profile_phone_num", "1234"));
        receiver.onReceive(app, new Intent("com.zenraria.sandbox.share_urls")
                .putExtra("KEY_SENSITIVE_URLS", "[a.example,b.example]"));
        waitFor(config);
        waitFor(urls);
        assertEquals("u1", SandboxPrefs.getInstance().getValue("login_id"));
        assertEquals("Ann", SandboxPrefs.getInstance().getValue("common_name_key"));
        assertEquals("{\"x\":1}", ConfigManager2.loadConfigFromLocal(app));
        assertEquals("a.example,b.example", ConfigManager2.loadShareUrlsFromLocal(app));

        receiver.onReceive(app, new Intent("com.zenraria.sandbox.phone.last.num")
                .putExtra("user_profile_phone_num", "5678"));
        assertEquals("5678", SandboxPrefs.getInstance().getValue("sandbox_user_profile_num"));

        receiver.onReceive(app, new Intent("com.zenraria.sandbox.clear.local.config"));
        assertFalse(config.exists());
        assertFalse(urls.exists());
    }

    private static void waitFor(File file) throws InterruptedException {
        for (int i = 0; i < 100 && file.length() == 0; i++) {
            Thread.sleep(50);
        }
        assertTrue(file.getName(), file.length() > 0);
    }
}
