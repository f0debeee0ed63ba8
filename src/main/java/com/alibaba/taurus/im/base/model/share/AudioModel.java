package com.alibaba.taurus.im.base.model.share;

/** A voice file to share; it is sent as a file. */
public class AudioModel extends FileModel {
}
