/*
 * Shared boxed Double constants for ten, minus one and one.
 */
package com.zenraria.emmsdk.consts;

public class LimitValues {

    public static final Double tenValue = 10.0;
    public static final Double minusOneValue = -1.0;
    public static final Double oneValue = 1.0;

}
