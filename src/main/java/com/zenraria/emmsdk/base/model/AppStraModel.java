package com.zenraria.emmsdk.base.model;

import java.io.Serializable;

/** A pushed app list strategy (black or white list): its number on the server and its type. */
public class AppStraModel implements Serializable {

    private int id;
    private int stra_no;
    private int stra_type;

    public AppStraModel() {
    }

    /** The strategy that an app list push describes: list id and list type. */
    public AppStraModel(PushApsModel aps) {
        this.stra_no = parse(aps.getAppListId());
        this.stra_type = parse(aps.getAppListType());
    }

    private static int parse(String value) {
        try {
            return value == null ? -1 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStra_no() {
        return stra_no;
    }

    public void setStra_no(int stra_no) {
        this.stra_no = stra_no;
    }

    public int getStra_type() {
        return stra_type;
    }

    public void setStra_type(int stra_type) {
        this.stra_type = stra_type;
    }
}
