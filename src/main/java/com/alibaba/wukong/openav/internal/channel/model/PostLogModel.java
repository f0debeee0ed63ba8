package com.alibaba.wukong.openav.internal.channel.model;

import java.io.Serializable;

/** A call log that the AV engine posts to the server's vlog service. */
public class PostLogModel implements Serializable {
}
