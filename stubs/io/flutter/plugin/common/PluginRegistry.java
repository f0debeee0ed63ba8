// Stand-in for Flutter's PluginRegistry: the v1 registrar that the engine hands to a plug-in's registerWith
package io.flutter.plugin.common;

import android.content.Context;

public interface PluginRegistry {

    interface Registrar {
        /** The application context (the engine's context(), as the app's Flutter build names it). */
        Context c();

        BinaryMessenger messenger();
    }
}
