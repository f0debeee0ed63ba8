package com.alibaba.android.dingtalk.permission.compat.constant;

import android.Manifest;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Permission groups with rules of their own.
 */
public class Constants {

    /**
     * Background permissions are granted only on their own: a request that mixes one with other
     * permissions is refused.
     */
    public static final Set<String> BACKGROUND_PERMISSIONS = Collections.unmodifiableSet(new HashSet<String>() {{
        add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }});

    /**
     * The system dialog cannot grant these, so the user is always told why before being sent on.
     */
    public static final Set<String> ALWAYS_SHOW_RATIONALE_PERMISSIONS = BACKGROUND_PERMISSIONS;

    private Constants() {
    }
}
