package com.alibaba.android.dingtalkim.models;

/**
 * Which input the chat shows (text, voice, emotion or plus panel). The chat screen holds one for
 * its subclasses; the input managers under chat/chatinput do the switching themselves.
 */
public class InputSwitchManager {
}
