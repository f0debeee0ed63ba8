package com.alibaba.taurus.ding.model.dinglist;

import com.alibaba.taurus.im.base.dingvo.AudioDing;

/**
 * The audio of a ding row being played: the clip, the row's position and how far it has played
 * (0..100). Two infos of the same clip at the same position are the same playback.
 */
public class AudioPlayInfo {

    public AudioDing audioDing;
    public int position;
    public int progress;

    public AudioPlayInfo(AudioDing audioDing, int position) {
        this.audioDing = audioDing;
        this.position = position;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AudioPlayInfo)) {
            return false;
        }
        AudioPlayInfo other = (AudioPlayInfo) o;
        return position == other.position && java.util.Objects.equals(audioDing, other.audioDing);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(audioDing, position);
    }
}
