/*
 * Serializable page of recent contacts under a title; toString prints the list through each
 * contact's own toString.
 */
package com.alibaba.taurus.fragment;

import java.io.Serializable;
import java.util.ArrayList;

public class RecentPageInfo implements Serializable {
    public String title;
    public ArrayList<RecentContactUser> contacts;

    @Override
    public String toString() {
        return "RecentPageInfo{" +
                "title='" + title + '\'' +
                ", contacts=" + contacts +
                '}';
    }
}
