package com.obravex.meeting.api.device;

import java.util.List;

/**
 * The devices of a meeting: camera, microphone and sound output, and the listeners told of their
 * changes. The meeting manager hands out its implementation.
 */
public abstract class AMSDKDeviceManager {

    public abstract void switchCamera();

    public abstract void switchCamera(AMSDKCameraDeviceFacing facing);

    public abstract void changeAudioInputDevice(AMSDKMediaDevice device);

    public abstract void changeAudioOutputDevice(AMSDKMediaDevice device);

    /** Plays the sound file at filePath into the meeting. */
    public abstract void startPlayPath(String filePath);

    public abstract void enableSpeaker(boolean enable);

    public abstract boolean isSpeakerEnabled();

    public abstract void enableAudioOutput(boolean enable);

    public abstract List<AMSDKMediaDevice> getExistDeviceList();

    public abstract void addMediaDeviceChangeCallBack(AMSDKMediaDeviceChangeCallback callback);

    public abstract void removeMediaDeviceChangeCallBack(AMSDKMediaDeviceChangeCallback callback);
}
