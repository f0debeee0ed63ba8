/*
 * Search plugin registered under "module_search_impl": it supplies the chat-record search
 * fragment, forwards category searches to the SearchService bundle and delegates pinyin conversion
 * to ConvertPinyinManager.
 */
package com.alibaba.taurus.dingtalkadapter.search;

import android.content.Context;

import com.alibaba.android.dingtalk.search.base.AbsSearchFragment;
import com.alibaba.android.dingtalk.search.base.SearchCategoryType;
import com.alibaba.android.dingtalk.search.base.SearchInterface;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.taurus.SearchService;
import com.alibaba.taurus.im.chatsearch.ChatRecordSearchFragment;
import com.alibaba.wukong.im.groupnick.ConvertPinyinManager;

@RegisterPlugin("module_search_impl")
public class SearchImpl extends SearchInterface {

    @Override
    public AbsSearchFragment getMsgDetailsSearchFragment() {
        return new ChatRecordSearchFragment();
    }

    @Override
    public void nav2CategorySearchActivity(Context context, String keyword, SearchCategoryType type, int searchType) {
        // The base navigation runs first; the SearchService call afterwards is skipped, not
        // failed, when that service is unavailable.
        super.nav2CategorySearchActivity(context, keyword, type, searchType);
        SearchService searchService = BundlePlatform.getService(SearchService.class);
        if (searchService != null) {
            // Maps between the two SearchCategoryType enums by constant name, so valueOf throws
            // IllegalArgumentException if the taurus enum lacks a constant of that name.
            searchService.openCategorySearch(context, keyword, com.alibaba.taurus.constant.SearchCategoryType.valueOf(type.name()), searchType);
        }
    }

    @Override
    public String convert2Pinyin(String text) {
        return ConvertPinyinManager.getInstance().convert2Pinyin(text);
    }
}
