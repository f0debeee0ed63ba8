/*
 * Offers nine bitrate choices, each pairing a display title with an integer value. Each value
 * matches the title's kilobit figure, except the top entry, whose "1Mb" title carries 1024.
 */
package com.example.sw_sdk.bean;

/*
⦁	50Kb：50
⦁	100Kb：100
⦁	200Kb：200
⦁	300Kb：300
⦁	400Kb：400
⦁	500Kb：500
⦁	600Kb：600
⦁	700Kb：700
⦁	1Mb：1024
 */
public enum BitrateType {

    BITRATE_50("50Kb", 50),
    BITRATE_100("100Kb", 100),
    BITRATE_200("200Kb", 200),
    BITRATE_300("300Kb", 300),
    BITRATE_400("400Kb", 400),
    BITRATE_500("500Kb", 500),
    BITRATE_600("600Kb", 600),
    BITRATE_700("700Kb", 700),
    BITRATE_1024("1Mb", 1024),
    ;

    private final String title;
    private final int bitrate;

    BitrateType(String title, int bitrate) {
        this.title = title;
        this.bitrate = bitrate;
    }


    public String getTitle() {
        return title;
    }

    public int getBitrate() {
        return bitrate;
    }
}
