/*
 * Mirrors a response made of a result flag, an operation code, a message and a list of DataBean
 * entries, each with date, state, address, phone, number, user name and thum.
 */
package com.solrelio.zong.model.socket;

import java.io.Serializable;
import java.util.List;

public class WxLivePublishModel implements Serializable {

    public boolean result;
    public int operationCode;
    public String message;
    public List<DataBean> data;

    public static class DataBean implements Serializable {

        public String liveDate;
        public int state;
        public String address;
        public String phone;
        public int liveNo;
        public String userName;
        public String thum;
    }
}
