// Stand-in for the meeting RTC engine's stream states (an engine, not rebuilt); the engine stand-in reports none
package com.obravex.mediasdk.stream;

public enum AMRTCMediaStreamState {
}
