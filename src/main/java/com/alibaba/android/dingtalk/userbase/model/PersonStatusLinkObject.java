/*
 * A serializable link entry with a URL, an icon URL, a title and an int position. Ordering uses
 * only the position, and toString prints all four fields.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PersonStatusLinkObject implements Serializable, Comparable<PersonStatusLinkObject> {

    private static final long serialVersionUID = 334154298075557487L;

    @Expose
    public String linkUrl;

    @Expose
    public String iconUrl;

    @Expose
    public String title;

    @Expose
    public int index;

    /**
     * Sorts ascending by index, returning -1, 0 or 1; for example, 2 against 5 gives -1. Comparing
     * avoids the int overflow that subtraction would hit. A null argument throws
     * NullPointerException.
     */
    @Override
    public int compareTo(PersonStatusLinkObject foreign) {
        return index < foreign.index ? -1 : (index == foreign.index ? 0 : 1);
    }

    @Override
    public String toString() {
        return "PersonStatusLinkObject{" +
                "linkUrl='" + linkUrl + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", title='" + title + '\'' +
                ", index=" + index +
                '}';
    }
}
