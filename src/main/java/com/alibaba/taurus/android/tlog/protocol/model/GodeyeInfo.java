/*
 * Plain public-field record pairing a name and value with an optional command and count, time,
 * message, tag, level and ratio details.
 */
package com.alibaba.taurus.android.tlog.protocol.model;

public class GodeyeInfo {

    public String name;

    public String value;

    public CommandInfo command;

    public Integer count;

    public Long timestamp;

    public String message;

    public String tag;

    public Integer level;
    
    public Double ratio;

}
