/*
 * Opens a scheme string, passing along a map of string labels.
 */
package com.dingtalk.nest.core_plugin;

import java.util.HashMap;

/**
 * C++层使用的schema跳转服务，由上层提供，用于打开schema。
 */
public interface NestSchemeService {
    void openScheme(String scheme, HashMap<String, String> labels); //执行schema跳转
}
