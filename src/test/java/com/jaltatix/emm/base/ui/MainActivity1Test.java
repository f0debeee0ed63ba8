package com.jaltatix.emm.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.widget.EditText;

import com.jaltatix.emm.sdk.EmmSDK;
import com.zenraria.emmsdk.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class MainActivity1Test {

    @Test
    public void asksForWhatIsNotGrantedAndFlagsPastedSensitiveWords() {
        Application app = RuntimeEnvironment.getApplication();
        EmmSDK.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE);

        MainActivity1 main = Robolectric.buildActivity(MainActivity1.class).setup().get();
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));

        main.copy(null);
        EditText paste = main.findViewById(R.id.et_paste);
        paste.setText("hello");
        main.paste(null);
        assertNull(ShadowToast.getLatestToast());
        paste.setText("啊不是吧");
        main.paste(null);
        assertEquals("yes", ShadowToast.getTextOfLatestToast());
    }
}
