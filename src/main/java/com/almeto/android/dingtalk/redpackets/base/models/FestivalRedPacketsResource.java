package com.almeto.android.dingtalk.redpackets.base.models;

import java.io.Serializable;

/** What the send page of a festival red packet is opened with; it travels in the intent's extras. */
public class FestivalRedPacketsResource implements Serializable {
    public String title;
}
