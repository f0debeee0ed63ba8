package com.alibaba.wukong.im;

import java.util.List;

/** Controls an audio message that is sent while it is recorded, as a stream. */
public interface AudioStreamController {

    /** Ends the recording: the message is complete, with its duration and volumes. */
    void finish(long duration, List<Integer> volumes);

    /** Stops the recording early; what was recorded is kept. */
    void interrupt(long duration, List<Integer> volumes);

    /** Drops the recording and its message. */
    void cancel();
}
