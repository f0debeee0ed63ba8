// Stand-in for the maker's Ariver Resource: one file of a mini-app package
package com.alibaba.ariver.engine.api.resources;

public interface Resource {
    String getUrl();

    byte[] getBytes();
}
