package com.almeto.android.dingtalk.redpackets.base.models;

/** The chat entry of a festival red-packet campaign: its icon (media id), title and package name. */
public class FestivalRedPacketsEntrance {
    public String icon;
    public String title;
    public String festivalPackage;
}
