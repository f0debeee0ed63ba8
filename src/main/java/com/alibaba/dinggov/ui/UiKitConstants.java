/*
 * Holds the kit's name constant, "UiKit".
 */
package com.alibaba.dinggov.ui;

public interface UiKitConstants {
    /**
     * kit's name
     */
    String KIT_NAME = "UiKit";
}
