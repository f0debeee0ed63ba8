package com.quatenex.meetingsdk.net.http;

import java.io.Serializable;
import java.util.List;

/** The alarm and GIS platforms that location reports can be uploaded to; one is chosen and stored. */
public class AlarmGisPlatformBean implements Serializable {

    public List<ListBean> list;

    /** One platform: its code and name. */
    public static class ListBean implements Serializable {
        public String code;
        public String name;
    }
}
