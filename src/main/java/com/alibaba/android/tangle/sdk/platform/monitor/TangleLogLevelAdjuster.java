/*
 * Lets a push command change the SDK's log threshold while the app runs. registerListener
 * subscribes a listener for the command named by COMMAND_NAME. Each command's parameter is checked
 * against the six level letters, ignoring case. A valid letter is upper-cased and stored through
 * DefaultTangleConfig.setLogLevel; a null command or an empty or unknown parameter is dropped.
 */
package com.alibaba.android.tangle.sdk.platform.monitor;

import android.text.TextUtils;

import java.util.Locale;

import com.alibaba.android.tangle.sdk.platform.DefaultTangleConfig;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.push.Command;
import com.alibaba.wukong.push.CommandListener;

public class TangleLogLevelAdjuster {
    private static final String COMMAND_NAME = "tangle_level_adjust";

    /**
     * Compared case-insensitively, so "w" is accepted and stored as "W".
     */
    private static final String[] LEVEL_NAMES = new String[] {"V", "D", "I", "W", "E", "F"};

    private TangleLogLevelAdjuster() {
    }

    private static boolean isValidLevel(String level) {
        for (String LEVEL_NAME : LEVEL_NAMES) {
            if (LEVEL_NAME.equalsIgnoreCase(level)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Listens for push commands that change the tangle log level.
     */
    public static void registerListener() {

        // The listener stays registered from the moment of this call, so each matching command
        // that arrives afterwards re-runs the checks below.
        WKManager.registerListener(new CommandListener(COMMAND_NAME) {
            @Override
            public void onCommand(Command command) {
                if (command == null) {
                    return;
                }

                String level = command.parameter;
                if (TextUtils.isEmpty(level)) {
                    return;
                }
                if (!isValidLevel(level)) {
                    // Rejected values are logged, and the current level stays as it was.
                    TraceUtils.logInfo("illegal args");
                    return;
                }
                TraceUtils.logInfo("adjust level = ", level);

                // Locale.US makes upper-casing the same on every device; in a Turkish locale, for
                // example, "i" would not become "I".
                DefaultTangleConfig.setLogLevel(level.toUpperCase(Locale.US));
            }
        });
    }
}
