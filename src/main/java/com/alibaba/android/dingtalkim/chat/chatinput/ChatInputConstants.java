package com.alibaba.android.dingtalkim.chat.chatinput;

import android.Manifest;

/** The runtime permissions the chat input asks for before recording or shooting. */
final class ChatInputConstants {
    /** Short video: camera and microphone. */
    static final String[] VIDEO_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    /** Photo from the camera. */
    static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};
    /** Voice message. */
    static final String[] RECORD_AUDIO_PERMISSIONS = {Manifest.permission.RECORD_AUDIO};

    private ChatInputConstants() {
    }
}
