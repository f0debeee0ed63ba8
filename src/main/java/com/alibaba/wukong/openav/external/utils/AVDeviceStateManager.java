/*
 * Lazily created singleton that forwards audio-route, proximity, listener and device-monitoring
 * calls to one AVDeviceManager built from the first Context passed in. Each forwarding method
 * checks the wrapped manager first. When it is absent, the method does nothing or returns a fixed
 * fallback. Listeners registered here are handed straight to the wrapped manager.
 */
package com.alibaba.wukong.openav.external.utils;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.alibaba.wukong.openav.external.IAVService;
import com.alibaba.wukong.openav.internal.engine.AVDeviceManager;

public class AVDeviceStateManager {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile AVDeviceStateManager instance = null;
    private AVDeviceManager deviceManager = null;

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static AVDeviceStateManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AVDeviceStateManager.class) {
                if (instance == null) {
                    instance = new AVDeviceStateManager(context);
                }
            }
        }
        return instance;
    }

    private AVDeviceStateManager(Context context) {
        // The wrapped manager is built with null as its first argument and the given context.
        deviceManager = new AVDeviceManager(null, context);
    }

    public void setProximityEnabled(boolean enable) {
        if (deviceManager != null) {
            deviceManager.setProximityEnabled(enable);
        }
    }

    public void setBluetoothEnabled(boolean enable) {
        if (deviceManager != null) {
            deviceManager.setBluetoothEnabled(enable);
        }
    }

    public void setSpeakerEnabled(boolean enable) {
        if (deviceManager != null) {
            deviceManager.setSpeakerEnabled(enable);
        }
    }

    public void setWiredEnabled(boolean enable) {
        if (deviceManager != null) {
            deviceManager.setWiredEnabled(enable);
        }
    }

    public void addDeviceStateListener(IAVService.IDeviceStateListener listener) {
        if (deviceManager != null) {
            deviceManager.addDeviceStateListener(listener);
        }
    }

    public void removeDeviceStateListener(IAVService.IDeviceStateListener listener) {
        if (deviceManager != null) {
            deviceManager.removeDeviceStateListener(listener);
        }
    }

    public void startMonitoring() {
        if (deviceManager != null) {
            deviceManager.startMonitoring();
        }
    }

    public void stopMonitoring() {
        if (deviceManager != null) {
            deviceManager.stopMonitoring();
        }
    }

    public void resetAudioRoute() {
        if (deviceManager != null) {
            deviceManager.resetAudioRoute();
        }
    }

    public void clearAudioRoute() {
        if (deviceManager != null) {
            deviceManager.clearAudioRoute();
        }
    }

    public void releaseAudioRoute() {
        if (deviceManager != null) {
            deviceManager.releaseAudioRoute();
        }
    }

    public void useSpeaker() {
        if (deviceManager != null) {
            deviceManager.useSpeaker();
        }
    }

    public void useEarphone() {
        if (deviceManager != null) {
            deviceManager.useEarphone();
        }
    }

    /**
     * Maps the three named voice modes to the matching switch call; a null mode, or any other enum
     * value, leaves the route unchanged.
     */
    public void setVoiceMode(VoiceModeManager.VoiceMode voiceMode) {
        if (voiceMode == null || deviceManager == null) {
            return;
        }
        if (voiceMode == VoiceModeManager.VoiceMode.EarPhone) {
            deviceManager.switchToEarPhone();
        } else if (voiceMode == VoiceModeManager.VoiceMode.Speaker) {
            deviceManager.switchToSpeaker();
        } else if (voiceMode == VoiceModeManager.VoiceMode.BluetoothHeadset) {
            deviceManager.switchToBluetoothHeadset();
        }
    }

    /**
     * Returns null when there is no wrapped manager, so callers must handle a null mode.
     */
    public VoiceModeManager.VoiceMode getVoiceMode() {
        if (deviceManager == null) {
            return null;
        }
        return deviceManager.getVoiceMode();
    }

    /**
     * This check and the wired-headset check both report false without a wrapped manager, and
     * getBluetoothDevice then returns null.
     */
    public boolean isBluetoothHeadsetConnected() {
        if (deviceManager == null) {
            return false;
        }
        return deviceManager.isBluetoothHeadsetConnected();
    }

    public boolean isWiredHeadsetConnected() {
        if (deviceManager == null) {
            return false;
        }
        return deviceManager.isWiredHeadsetConnected();
    }

    public BluetoothDevice getBluetoothDevice() {
        if (deviceManager == null) {
            return null;
        }
        return deviceManager.getBluetoothDevice();
    }

    /**
     * Falls back to true, treating earphone mode as the default when no wrapped manager exists.
     */
    public boolean isDefaultEarphoneMode() {
        if (deviceManager != null) {
            return deviceManager.isDefaultEarphoneMode();
        }
        return true;
    }
}
