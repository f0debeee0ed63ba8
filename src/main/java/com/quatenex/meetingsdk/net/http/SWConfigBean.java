/*
 * Holds client configuration: im_ settings (app key, group id, private server, REST server and
 * port, token and its expiry), rtc_ settings (app id, private domain, IP, IP list and native
 * certificate), a share link, and several numeric and string user ids. It is a plain holder with
 * public fields and accessors and no checks, so unset strings and lists are null and numbers are
 * 0. toString writes out every field in one string.
 */
package com.quatenex.meetingsdk.net.http;

import java.util.List;

public class SWConfigBean {

    public String im_app_key;
    public String im_group_id;
    /**
     * An int defaulting to 0, which this class cannot tell apart from a port that was actually
     * set.
     */
    public int im_private_port;
    public String im_private_rest_server;
    public String im_private_server;
    public String im_token;
    /**
     * A long whose unit is not stated here; nothing in this class compares it with the current
     * time.
     */
    public long im_token_expire;
    public String rtc_app_id;
    public String rtc_private_domain;
    public String rtc_private_ip;
    /**
     * A single String rather than a List, unlike dispathch_uid and pserver_vvcloud_uid; any
     * splitting is done by callers.
     */
    public String rtc_private_ip_list;
    public String rtc_private_native_cert;
    public String share_link;
    /**
     * vvcloud_uid and vvcloud_assistant_id are ints that default to 0 when not set.
     */
    public int vvcloud_uid;
    public int vvcloud_assistant_id;
    /**
     * Holds Integer ids, while pserver_vvcloud_uid holds String ids and vvcloud_uid is a plain
     * int, so comparing values across them needs conversion.
     */
    public List<Integer> dispathch_uid;
    public List<String> pserver_vvcloud_uid;

    /**
     * List getters return the stored list itself, so edits made by a caller change this bean.
     */
    public List<Integer> getDispathch_uid() {
        return dispathch_uid;
    }

    public String getIm_app_key() {
        return im_app_key;
    }

    public String getIm_group_id() {
        return im_group_id;
    }

    public int getIm_private_port() {
        return im_private_port;
    }

    public String getIm_private_rest_server() {
        return im_private_rest_server;
    }

    public String getIm_private_server() {
        return im_private_server;
    }

    public String getIm_token() {
        return im_token;
    }

    public long getIm_token_expire() {
        return im_token_expire;
    }

    public List<String> getPserver_vvcloud_uid() {
        return pserver_vvcloud_uid;
    }

    public String getRtc_app_id() {
        return rtc_app_id;
    }

    public String getRtc_private_domain() {
        return rtc_private_domain;
    }

    public String getRtc_private_ip() {
        return rtc_private_ip;
    }

    public String getRtc_private_ip_list() {
        return rtc_private_ip_list;
    }

    public String getRtc_private_native_cert() {
        return rtc_private_native_cert;
    }

    public String getShare_link() {
        return share_link;
    }

    public int getVvcloud_assistant_id() {
        return vvcloud_assistant_id;
    }

    public int getVvcloud_uid() {
        return vvcloud_uid;
    }

    public void setDispathch_uid(List<Integer> dispathch_uid) {
        this.dispathch_uid = dispathch_uid;
    }

    public void setIm_app_key(String im_app_key) {
        this.im_app_key = im_app_key;
    }

    public void setIm_group_id(String im_group_id) {
        this.im_group_id = im_group_id;
    }

    public void setIm_private_port(int im_private_port) {
        this.im_private_port = im_private_port;
    }

    public void setIm_private_rest_server(String im_private_rest_server) {
        this.im_private_rest_server = im_private_rest_server;
    }

    public void setIm_private_server(String im_private_server) {
        this.im_private_server = im_private_server;
    }

    public void setIm_token(String im_token) {
        this.im_token = im_token;
    }

    public void setIm_token_expire(long im_token_expire) {
        this.im_token_expire = im_token_expire;
    }

    public void setPserver_vvcloud_uid(List<String> pserver_vvcloud_uid) {
        this.pserver_vvcloud_uid = pserver_vvcloud_uid;
    }

    public void setRtc_app_id(String rtc_app_id) {
        this.rtc_app_id = rtc_app_id;
    }

    public void setRtc_private_domain(String rtc_private_domain) {
        this.rtc_private_domain = rtc_private_domain;
    }

    public void setRtc_private_ip(String rtc_private_ip) {
        this.rtc_private_ip = rtc_private_ip;
    }

    public void setRtc_private_ip_list(String rtc_private_ip_list) {
        this.rtc_private_ip_list = rtc_private_ip_list;
    }

    public void setRtc_private_native_cert(String rtc_private_native_cert) {
        this.rtc_private_native_cert = rtc_private_native_cert;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    public void setVvcloud_assistant_id(int vvcloud_assistant_id) {
        this.vvcloud_assistant_id = vvcloud_assistant_id;
    }

    public void setVvcloud_uid(int vvcloud_uid) {
        this.vvcloud_uid = vvcloud_uid;
    }

    @Override
    public String toString() {
        // Lists all seventeen fields in declaration order. Strings are wrapped in single quotes,
        // so a null string prints as 'null' with its quotes. Numbers and lists are unquoted, and a
        // null list prints as null. For example, dispathch_uid holding 3 and 7 appears as
        // dispathch_uid=[3, 7].
        return "SWConfigBean{" +
                "im_app_key='" + im_app_key + '\'' +
                ", im_group_id='" + im_group_id + '\'' +
                ", im_private_port=" + im_private_port +
                ", im_private_rest_server='" + im_private_rest_server + '\'' +
                ", im_private_server='" + im_private_server + '\'' +
                ", im_token='" + im_token + '\'' +
                ", im_token_expire=" + im_token_expire +
                ", rtc_app_id='" + rtc_app_id + '\'' +
                ", rtc_private_domain='" + rtc_private_domain + '\'' +
                ", rtc_private_ip='" + rtc_private_ip + '\'' +
                ", rtc_private_ip_list='" + rtc_private_ip_list + '\'' +
                ", rtc_private_native_cert='" + rtc_private_native_cert + '\'' +
                ", share_link='" + share_link + '\'' +
                ", vvcloud_uid=" + vvcloud_uid +
                ", vvcloud_assistant_id=" + vvcloud_assistant_id +
                ", dispathch_uid=" + dispathch_uid +
                ", pserver_vvcloud_uid=" + pserver_vvcloud_uid +
                '}';
    }
}
