/*
 * Serializable live-publish request: channel number, mode, source, stream URL and two record
 * flags.
 */
package com.solrelio.zong.model.socket;

import com.solrelio.zong.net.socket.constant.LiveMode;
import com.solrelio.zong.net.socket.constant.LiveSource;

import java.io.Serializable;

public class LivePublishModel implements Serializable {


    public String ChannelNumber;
    public LiveMode Mode;
    public LiveSource Source;
    public String LiveUrl;
    /**
     * These are boxed Booleans, so each may be null as well as true or false.
     */
    public Boolean RecordToHLW;
    public Boolean RecordToSLW;

}
