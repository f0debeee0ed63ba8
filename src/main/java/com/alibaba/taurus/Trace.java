/*
 * String keys and action names for search tracing: two actions, "search" and "search_result", plus
 * field names.
 */
package com.alibaba.taurus;

public interface Trace {

    String searchAction = "search";
    String searchResultAction = "search_result";
    String searchSource = "searchSource";
    String position = "position";
    String qid = "qid";
    String keyword = "keyword";
    String resultType = "resultType";
    String page = "page";
    String resultId = "resultId";
    String clickType = "clickType";
    String eventType = "eventType";
    String extInfo = "extInfo";
}
