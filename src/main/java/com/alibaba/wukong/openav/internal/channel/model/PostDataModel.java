package com.alibaba.wukong.openav.internal.channel.model;

import java.io.Serializable;

/** Call data that the AV engine posts to the server's vlog service. */
public class PostDataModel implements Serializable {
}
