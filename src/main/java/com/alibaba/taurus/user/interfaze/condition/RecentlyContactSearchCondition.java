/*
 * Holds no search fields; its Builder, whose build() is package-private, produces an empty
 * condition.
 */
package com.alibaba.taurus.user.interfaze.condition;

public class RecentlyContactSearchCondition {
    private RecentlyContactSearchCondition(Builder builder) {
    }

    public static class Builder{
        RecentlyContactSearchCondition build(){
            return new RecentlyContactSearchCondition(this);
        }
    }
}
