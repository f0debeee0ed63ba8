/*
 * Result container for one combined search keyword, holding per-category results for staff,
 * groups, organizations, chat records and apps, plus a TotalSize of per-category counts. Staff,
 * group and organization results carry a cursor for the next page and a hasMore flag. Their result
 * objects start null, while chatNewResult and appSearchResult are created up front, and every list
 * starts empty.
 */
package com.alibaba.taurus.models;

import com.alibaba.taurus.model.AppSearchListResult;
import com.alibaba.taurus.model.GroupList;
import com.alibaba.taurus.model.OrganizationItem;
import com.alibaba.taurus.models.local.LocalStaff;

import java.util.ArrayList;
import java.util.List;

/**
 * 一站式搜索的数据类
 */

public class SearchComplexSearchVO {
    public static class TotalSize {
        public int staffCount = 0;
        public int groupCount = 0;
        public int organizationCount = 0;
        public int chatCount = 0;
        public int appCount = 0;
    }

    public String keyword;
    public StaffResultNew staffResult;
    public GroupResult groupResult;
    public OrganizationResult organizationResult;

    @Deprecated
    public ChatResult chatResult;

    /**
     * Created eagerly, so it is non-null on a new instance, unlike the deprecated chatResult,
     * which has no initializer.
     */
    public ChatNewResult chatNewResult = new ChatNewResult();
    public AppSearchListResult appSearchResult = new AppSearchListResult();


    /**
     * Keeps ordinary chat record hits and at-mention hits in separate lists under one total and
     * hasMore flag.
     */
    public static class ChatNewResult{
        public int total;
        public boolean hasMore;
        public List<SearchChatRecordModel> chatRecords = new ArrayList<>();
        public List<SearchChatRecordModel> atRecords = new ArrayList<>();
    }

    public static class ChatResult {
        public int total;
        public boolean hasMore;
        public List<SearchComplexModel> chatModels = new ArrayList<>();
    }

    public static class GroupResult {
        public int total;
        public String cursor;
        public boolean hasMore;
        public List<GroupList> groups = new ArrayList<>();
    }

    public static class StaffResultNew {
        public int total;
        public String cursor;
        public boolean hasMore;
        public List<LocalStaff> staffs = new ArrayList<>();
    }

    public static class OrganizationResult {
        public boolean hasMore;
        public int total;
        public String cursor;
        public List<OrganizationItem> organizations = new ArrayList<>();
    }

}
