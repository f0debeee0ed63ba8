// Stand-in for Flutter's FlutterEngineProvider (provideFlutterEngine, as the app's Flutter build names it a)
package io.flutter.embedding.android;

import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;

public interface FlutterEngineProvider {

    FlutterEngine a(Context context);
}
