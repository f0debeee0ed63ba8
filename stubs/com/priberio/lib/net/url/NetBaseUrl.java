// Stand-in for the maker's priberio NetBaseUrl: the scanner SDK's server, this machine unless the "priberio.baseUrl" setting says otherwise
package com.priberio.lib.net.url;

public class NetBaseUrl {
    public static String BaseUrl = System.getProperty("priberio.baseUrl", "http://127.0.0.1:8080/");
}
