// Stand-in for the unserved flutter_boost library (Flutter's page router, over a host engine): where the app opens
// the routes that Dart asks for (names as the app's Flutter build has them)
package com.idlefish.flutterboost;

public interface FlutterBoostDelegate {

    /** pushNativeRoute: opens a native page. */
    void a(FlutterBoostRouteOptions options);

    /** pushFlutterRoute: opens a Flutter page. */
    void b(FlutterBoostRouteOptions options);

    /** popRoute: true when the delegate closed the page itself. */
    boolean c(FlutterBoostRouteOptions options);
}
