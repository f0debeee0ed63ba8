/*
 * Serializable record of an enterprise and the stream server tied to it: codes, ids, names, the
 * server's address, two ports, an app key pair and a distribute flag. Every String field starts as
 * an empty string, so a freshly built instance returns "" rather than null from its getters. Each
 * field has a getter and a setter that read or write it directly with no checks.
 */
package com.quatenex.meetingsdk.net.http;

import java.io.Serializable;

public class EnterPriseBean implements Serializable {
    public String enterprise_code = "";
    public String enterprise_id = "";
    public String enterprise_name = "";
    public String enterprise_stream_id = "";
    public boolean is_distribute;
    public String stream_org_code = "";
    public String stream_server_code = "";
    public String stream_server_id = "";
    public String stream_server_name = "";
    public String stream_vmserver_app_key = "";
    public String stream_vmserver_app_secret = "";
    public String stream_vmserver_ip = "";
    /**
     * Both ports default to 0 when unset, and no range check is applied to them here or in the
     * setters.
     */
    public int stream_vmserver_port;
    public int stream_vmserver_port_ssl;

    public String getEnterprise_code() {
        return enterprise_code;
    }

    public String getEnterprise_id() {
        return enterprise_id;
    }

    public String getEnterprise_name() {
        return enterprise_name;
    }

    public String getEnterprise_stream_id() {
        return enterprise_stream_id;
    }

    public String getStream_org_code() {
        return stream_org_code;
    }

    public String getStream_server_code() {
        return stream_server_code;
    }

    public String getStream_server_id() {
        return stream_server_id;
    }

    public String getStream_server_name() {
        return stream_server_name;
    }

    public String getStream_vmserver_app_key() {
        return stream_vmserver_app_key;
    }

    public String getStream_vmserver_app_secret() {
        return stream_vmserver_app_secret;
    }

    public String getStream_vmserver_ip() {
        return stream_vmserver_ip;
    }

    /**
     * Returns 0 until a value is set, which cannot be told apart from an explicit 0.
     */
    public int getStream_vmserver_port() {
        return stream_vmserver_port;
    }

    public int getStream_vmserver_port_ssl() {
        return stream_vmserver_port_ssl;
    }

    /**
     * The boolean getter is named isIs_distribute, built from the field name is_distribute;
     * renaming it changes the property name seen by anything that finds accessors by JavaBeans
     * naming.
     */
    public boolean isIs_distribute() {
        return is_distribute;
    }

    /**
     * Setters store whatever they receive, so passing null replaces the "" default and later
     * getters return null.
     */
    public void setEnterprise_code(String enterprise_code) {
        this.enterprise_code = enterprise_code;
    }

    public void setEnterprise_id(String enterprise_id) {
        this.enterprise_id = enterprise_id;
    }

    public void setEnterprise_name(String enterprise_name) {
        this.enterprise_name = enterprise_name;
    }

    public void setEnterprise_stream_id(String enterprise_stream_id) {
        this.enterprise_stream_id = enterprise_stream_id;
    }

    public void setIs_distribute(boolean is_distribute) {
        this.is_distribute = is_distribute;
    }

    public void setStream_org_code(String stream_org_code) {
        this.stream_org_code = stream_org_code;
    }

    public void setStream_server_code(String stream_server_code) {
        this.stream_server_code = stream_server_code;
    }

    public void setStream_server_id(String stream_server_id) {
        this.stream_server_id = stream_server_id;
    }

    public void setStream_server_name(String stream_server_name) {
        this.stream_server_name = stream_server_name;
    }

    public void setStream_vmserver_app_key(String stream_vmserver_app_key) {
        this.stream_vmserver_app_key = stream_vmserver_app_key;
    }

    public void setStream_vmserver_app_secret(String stream_vmserver_app_secret) {
        this.stream_vmserver_app_secret = stream_vmserver_app_secret;
    }

    public void setStream_vmserver_ip(String stream_vmserver_ip) {
        this.stream_vmserver_ip = stream_vmserver_ip;
    }

    /**
     * Any int is accepted, including negative values or values above 65535.
     */
    public void setStream_vmserver_port(int stream_vmserver_port) {
        this.stream_vmserver_port = stream_vmserver_port;
    }

    public void setStream_vmserver_port_ssl(int stream_vmserver_port_ssl) {
        this.stream_vmserver_port_ssl = stream_vmserver_port_ssl;
    }
}
