/*
 * A plain holder for a Bluetooth device's address, display name and connection flag. The flag is
 * false until setConnected changes it.
 */
package com.daldator.hide_code_no_androidx.model;

public class BluetoothDeviceModel {
    private String address;
    private String name;
    private boolean isConnected;

    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
