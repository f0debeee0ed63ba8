/*
 * Pairs an ignore category with a class-name prefix and tests a frame's class name against it,
 * where a TOP_ELEMENT rule matches only while the frame is still at the top level.
 */
package com.alibaba.android.dingtalk.anrcanary.base.aggre;

class IgnoreRule {

    private final IgnoreType type;

    private final String prefix;

    public IgnoreRule(IgnoreType type, String prefix) {
        this.type = type;
        this.prefix = prefix;
    }

    /**
     * The test is a plain startsWith, so a prefix such as "java.lang" matches any class name
     * beginning with those characters, with no check for a package boundary.
     */
    public boolean matches(String className, boolean topLevel) {
        boolean matches = className.startsWith(prefix);
        if (matches && IgnoreType.TOP_ELEMENT.equals(type) && !topLevel) {
            matches = false;
        }
        return matches;
    }

    public IgnoreType getType() {
        return type;
    }

}
