package com.almeto.android.dingtalk.redpackets.base.models;

import java.io.Serializable;

/** Marks a markdown reply as a comment on a red packet. */
public class RedPacketCommentParams implements Serializable {
}
