/*
 * Serializable settings bundle for an H5 page: a page type, which member kinds to show, a terminal
 * switch, and preselected contacts and terminals. The helper methods turn the string codes into
 * booleans.
 */
package com.quatenex.meetingsdk.net.http;

import java.io.Serializable;
import java.util.List;

public class H5DataPassBean implements Serializable {

    public static final String TYPE_RESERVE = "0";//预约
    public static final String TYPE_DETAIL = "1";//会议列表
    public static final String MEMBER_TYPE_ALL = "0";//包含终端和用户
    public static final String MEMBER_TYPE_USER = "1";//仅用户
    public static final String MEMBER_TYPE_TERMINAL = "2";//仅终端

    public String memberType;
    public boolean terminalEnable;
    public String type;
    public List<UserVepalBean.UserVepalDtoListBean> contactList;
    public List<TerminalBean.ListBean> terminalList;

    /**
     * Falls back to "all" for anything other than "1" or "2": "0", null or an unknown code such as
     * "5" all return true.
     */
    public boolean isMemberTypeAll(){
        return !MEMBER_TYPE_USER.equals(memberType) && ! MEMBER_TYPE_TERMINAL.equals(memberType);
    }

    public boolean isMemberTypeUser(){
        return MEMBER_TYPE_USER.equals(memberType);
    }

    public boolean isMemberTypeTerminal(){
        return MEMBER_TYPE_TERMINAL.equals(memberType);
    }

    /**
     * Any type other than "1", null included, counts as reserve.
     */
    public boolean isTypeReserve() {
        return !TYPE_DETAIL.equals(type);
    }


}
