/*
 * Plain holder of a document name, URL and integer document type.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp;

public class CreateDocResponse {

    public String name;
    public String url;
    public int documentType;
}
