package app.device;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The vendor ROM's version, read from the system properties; 0 when the ROM doesn't say. */
public class MiuiVersion {

    /** MIUI's version code: 8 is MIUI 10. */
    public static int getVersionCode() {
        return SystemPropertiesReader.getInt("ro.miui.ui.version.code", 0);
    }

    /** The major version of EMUI ("EmotionUI_9.1.0" gives 9), else of MIUI ("V12" gives 12). */
    public static int getVersion() {
        String name = SystemPropertiesReader.get("ro.build.version.emui");
        if (TextUtils.isEmpty(name)) {
            name = SystemPropertiesReader.get("ro.miui.ui.version.name");
        }
        Matcher m = Pattern.compile("(\\d+)").matcher(name == null ? "" : name);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }
}
