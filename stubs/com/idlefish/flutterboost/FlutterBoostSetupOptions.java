// Stand-in for the unserved flutter_boost library (Flutter's page router, over a host engine): how the engine is set
// up (names as the app's Flutter build has them)
package com.idlefish.flutterboost;

import io.flutter.embedding.android.FlutterEngineProvider;

public class FlutterBoostSetupOptions {

    final boolean debugLoggingEnabled;
    final String[] shellArgs;
    final FlutterEngineProvider flutterEngineProvider;

    private FlutterBoostSetupOptions(Builder builder) {
        debugLoggingEnabled = builder.debugLoggingEnabled;
        shellArgs = builder.shellArgs;
        flutterEngineProvider = builder.flutterEngineProvider;
    }

    public static class Builder {
        private boolean debugLoggingEnabled;
        private String[] shellArgs;
        private FlutterEngineProvider flutterEngineProvider;

        /** isDebugLoggingEnabled. */
        public Builder a(boolean enabled) {
            debugLoggingEnabled = enabled;
            return this;
        }

        /** shellArgs: the engine's arguments. */
        public Builder a(String[] args) {
            shellArgs = args;
            return this;
        }

        /** flutterEngineProvider: where the engine comes from, instead of a new one. */
        public Builder a(FlutterEngineProvider provider) {
            flutterEngineProvider = provider;
            return this;
        }

        /** build. */
        public FlutterBoostSetupOptions a() {
            return new FlutterBoostSetupOptions(this);
        }
    }
}
