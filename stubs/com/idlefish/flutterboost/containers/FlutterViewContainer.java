// Stand-in for the unserved flutter_boost library (Flutter's page router, over a host engine): a page that shows a
// Flutter route (names as the app's Flutter build has them)
package com.idlefish.flutterboost.containers;

import java.util.Map;

public interface FlutterViewContainer {

    /** getUrl: the route's page name. */
    String l();

    /** getUrlParams: the route's arguments. */
    Map<String, Object> m();

    /** getUniqueId. */
    String n();
}
