// Stand-in for the maker's Ariver ParseContext: where an installed package is and what it belongs to
package com.alibaba.ariver.resource.parser;

public class ParseContext {
    public String appId;
    public String packagePath;
    public String onlineHost;
}
