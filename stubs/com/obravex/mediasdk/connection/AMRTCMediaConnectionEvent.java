// Stand-in for the meeting RTC engine's connection events (an engine, not rebuilt); the engine stand-in reports none
package com.obravex.mediasdk.connection;

public enum AMRTCMediaConnectionEvent {
}
