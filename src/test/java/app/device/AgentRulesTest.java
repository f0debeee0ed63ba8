package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.base.model.ViolationModel;
import com.zenraria.emmsdk.base.spInfo.DeviceSettingInfo;
import com.zenraria.emmsdk.base.util.SharedPreferenceUtil;
import com.zenraria.emmsdk.business.EmmCore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Rules the agent's jobs rest on: the SM3 digest, the out-of-contact violation and push handlers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class AgentRulesTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        EmmCore.init(app);
        SharedPreferenceUtil.getInstance().init(app);
    }

    @Test
    public void sm3DigestMatchesTheStandardVectorsWhetherFedAtOnceOrInPieces() {
        Sha256Digest digest = new Sha256Digest();
        assertEquals("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0", hash(digest, "abc", 3));
        // 64 bytes fed in pieces of 5: a whole block is compressed inside update(); the digest also starts over
        assertEquals("debe9ff92275b8a138604889c18e5a4d6fdb70e5387e5765293dcba39c0c5732",
                hash(digest, "abcdabcdabcdabcdabcdabcdabcdabcdabcdabcdabcdabcdabcdabcdabcdabcd", 5));
    }

    private static String hash(Sha256Digest digest, String text, int piece) {
        byte[] in = text.getBytes();
        for (int off = 0; off < in.length; off += piece) {
            digest.update(in, off, Math.min(piece, in.length - off));
        }
        byte[] out = new byte[digest.getDigestLength()];
        digest.digest(out, 0);
        StringBuilder hex = new StringBuilder();
        for (byte b : out) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Test
    public void outOfContactCountsFromTheSetNumberOfDays() {
        ViolationModel violation = new ViolationModel();
        violation.setCondition_value("7");
        DeviceStatusViolation check = new DeviceStatusViolation(app, violation, null);

        DeviceSettingInfo.setLastTime(daysAgo(6));
        assertFalse(check.isViolation());
        DeviceSettingInfo.setLastTime(daysAgo(7));
        assertTrue(check.isViolation());
    }

    private static String daysAgo(int days) {
        long millis = System.currentTimeMillis() - days * 24L * 60 * 60 * 1000 - 60 * 60 * 1000;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    @Test
    public void directoryPushMakesTheFolderAndAnswersZeroWithoutAPath() {
        File dir = new File(app.getFilesDir(), "pushed/docs");
        PushModel push = new PushModel();
        push.setPath(dir.getAbsolutePath());
        assertEquals(1, HandlerFactory.createHandler(app, 113).process(push));
        assertTrue(dir.isDirectory());

        assertEquals(0, HandlerFactory.createHandler(app, 113).process(new PushModel()));
    }

    @Test
    public void pushesWithoutTheirPolicyOrDevicesAreAnsweredWithoutCrashing() {
        PushModel bluetooth = new PushModel();
        bluetooth.setFlownum("7");
        bluetooth.setBluetoothConfig("[\"00:11:22:33:44:55\"]");
        assertEquals(1, HandlerFactory.createHandler(app, 61).process(bluetooth));
        PushModel huaweiApn = new PushModel();
        huaweiApn.setFlownum("8");
        assertEquals(1, HandlerFactory.createHandler(app, 58).process(huaweiApn));
        assertEquals(1, HandlerFactory.createHandler(app, 38).process(new PushModel()));
        assertEquals(-1, HandlerFactory.createHandler(app, 82).process(new PushModel()));
    }

    @Test
    public void aFirstVersionPushKeepsItsCommandNumberApartFromItsFlowNumber() {
        PushModel push = PushJsonUtil.parseMessage("{\"cmd\":[\"7\"],\"cmdnum\":\"3\",\"flownum\":\"f1\"}");
        assertEquals("3", push.getCmdnum());
        assertEquals("f1", push.getFlownum());
    }
}
