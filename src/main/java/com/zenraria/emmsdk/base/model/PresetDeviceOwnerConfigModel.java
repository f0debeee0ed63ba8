package com.zenraria.emmsdk.base.model;

import java.io.Serializable;

/**
 * The configuration preset for a device provisioned with the agent as device (or profile) owner:
 * how the agent behaves once it owns the device. Flags are 1 for yes and 0 for no.
 */
public class PresetDeviceOwnerConfigModel implements Serializable {

    /** The app part of the preset. */
    public static class AppConfig implements Serializable {
        private int removeDeviceOwner;
        private int autoRegister;
        private int isRegionProject;
        private int workInNewUser;

        public int getRemoveDeviceOwner() {
            return removeDeviceOwner;
        }

        public int getAutoRegister() {
            return autoRegister;
        }

        public int getIsRegionProject() {
            return isRegionProject;
        }

        public int getWorkInNewUser() {
            return workInNewUser;
        }
    }

    private AppConfig appConfig = new AppConfig();

    public AppConfig getAppConfig() {
        return appConfig;
    }
}
