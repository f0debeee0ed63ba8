package com.obravex.meeting.api.utils;

/**
 * Marks the meeting layer's classes whose names and members must stay as written (JSON bodies,
 * reflection), so that a shrinker keeps them.
 */
public interface AMSDKProguardKeep {
}
