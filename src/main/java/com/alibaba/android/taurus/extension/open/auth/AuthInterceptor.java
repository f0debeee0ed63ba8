/*
 * One step of API filtering: it takes API names and returns the names it keeps.
 */
package com.alibaba.android.taurus.extension.open.auth;

import java.util.List;

public interface AuthInterceptor {
    List<String> filterApis(List<String> apis);
}
