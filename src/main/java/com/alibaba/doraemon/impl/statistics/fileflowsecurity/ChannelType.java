package com.alibaba.doraemon.impl.statistics.fileflowsecurity;

/** A channel a file flows through, recorded in the file-flow statistics by its value. */
public interface ChannelType {
    String getValue();
}
