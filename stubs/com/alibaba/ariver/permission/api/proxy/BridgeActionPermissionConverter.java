// Stand-in for the maker's Ariver BridgeActionPermissionConverter: the Android permissions a JS API needs
package com.alibaba.ariver.permission.api.proxy;

import android.app.Activity;

import java.lang.reflect.Method;
import java.util.ArrayList;

public interface BridgeActionPermissionConverter {
    ArrayList<String> convert(Activity activity, String apiName, Method method, String[] permissions);
}
