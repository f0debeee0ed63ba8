package com.alibaba.android.dingtalk.search.base;

import android.content.Context;

import com.alibaba.android.dingtalk.search.base.filter.ISearchFilter;
import com.alibaba.android.dingtalk.search.base.idl.model.GroupAtRequest;
import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

/**
 * The search module's services to the other modules. The search module registers its
 * implementation with DingtalkBase.registerInterface; until then the defaults below apply: no
 * search page, no highlight, switches off, and searches that never answer.
 */
@RegisterPlugin("module_search")
public class SearchInterface extends BaseInterface {

    /**
     * A text with the searched keyword marked.
     */
    public static class HighLightResult {
        public CharSequence highlightedText;

        public HighLightResult(CharSequence highlightedText) {
            this.highlightedText = highlightedText;
        }
    }

    public SearchInterface() {
    }

    protected SearchInterface(boolean hasImpl) {
        super(hasImpl);
    }

    public static SearchInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().getInterface(SearchInterface.class);
    }

    public AbsSearchFragment getMsgDetailsSearchFragment() {
        return null;
    }

    public void nav2CategorySearchActivity(Context context, String keyword, SearchCategoryType type, int searchType) {
    }

    /**
     * The text in pinyin; without a search module the text itself.
     */
    public String convert2Pinyin(String text) {
        return text;
    }

    /**
     * Null when nothing is to be highlighted.
     */
    public HighLightResult highLightString(CharSequence text) {
        return null;
    }

    public boolean isSearchMsgUseIMStyle(Context context) {
        return false;
    }

    public boolean getIntentRecognizeSwitch() {
        return false;
    }

    public void registerSearchFilter(int type, ISearchFilter filter) {
    }

    /**
     * Answers with the matching members (a List of UserProfileObject).
     */
    public void searchGroupAtMember(GroupAtRequest request, ApiEventListener<Object> listener) {
    }
}
