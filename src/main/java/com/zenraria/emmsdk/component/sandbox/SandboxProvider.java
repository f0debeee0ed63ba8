package com.zenraria.emmsdk.component.sandbox;

import android.net.Uri;

/** Where the sandbox settings are shared: the authority is made from the app's package at start. */
public class SandboxProvider {

    public static String authority;
    public static Uri contentUri;

    public static void init(String packageName) {
        authority = packageName + ".sandbox.provider";
        contentUri = Uri.parse("content://" + authority);
    }
}
