package com.alibaba.dingtalk.flutterimpl.container.config;

/**
 * The orientation a Flutter page asks for in its page config ("orientation"), named as the Dart
 * side writes it.
 */
public enum DTPageOrientation {
    portrait,
    landscapeLeft,
    landscapeRight;

    /**
     * The constant with the given name, or null for an absent or unknown one.
     */
    public static DTPageOrientation fromName(String name) {
        for (DTPageOrientation orientation : values()) {
            if (orientation.name().equals(name)) {
                return orientation;
            }
        }
        return null;
    }
}
