/*
 * Pairs a name with an integer value; the watermark settings keep a list of these as target pages.
 */
package com.zenraria.emmsdk.base.model;

public class AppDeviceModuleBean {
    public String name;
    public int value;

    @Override
    public String toString() {
        return "AppDeviceModuleBean{" +
                "name='" + name + '\'' +
                ", value=" + value +
                '}';
    }
}
