package com.alibaba.android.ding.base.objects.idl;

import java.io.Serializable;
import java.util.List;

/** Server model of a voice clip: its media, length in milliseconds and volume samples. */
public class AudioContentModel implements Serializable {
    public String mediaId;
    public Long duration;
    public List<Integer> volumns;
    public String authCode;
    public String authMediaId;
}
