/*
 * Holds what one fallback card shows: a title, an optional description and action buttons, each
 * pairing a label with a url. The Gson keys match the field names.
 */
package com.alibaba.taurus.dx.degrade;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CardDegradeObject implements Serializable {
    @SerializedName(value = "title")
    public String title;
    @SerializedName(value = "desc")
    public String desc;
    @SerializedName(value = "actionBtnList")
    public List<ActionBtn> actionBtnList;

    public static class ActionBtn implements Serializable {
        @SerializedName(value = "name")
        public String name;
        @SerializedName(value = "url")
        public String url;
    }
}
