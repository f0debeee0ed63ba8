/*
 * Lists group-chat results and can add an entry for searching public groups with the current
 * keyword. refreshData keeps only models that have a group list. When showPublicGroupSearch is on
 * and nothing matched, it adds one placeholder model so the entry still has a row.
 * bindItemViewHolder shows the entry, its divider and a highlighted title on positions that
 * isMoreSlot accepts, and hides the group view for the placeholder. Tapping the entry opens the
 * public-group search page through SearchService.
 */
package com.alibaba.taurus.components.complexsearch.adapter;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.SearchService;
import com.alibaba.taurus.constant.SearchCategoryType;
import com.alibaba.taurus.model.GroupList;
import com.alibaba.taurus.models.SearchComplexModel;
import com.alibaba.taurus.search.kit.R;
import com.alibaba.taurus.widget.SearchGroupItemView;

import java.util.ArrayList;
import java.util.List;

public class SearchComplexSearchGroupResultAdapter extends SearchComplexSearchResultBaseAdapter {

    /**
     * Read both in refreshData, for the placeholder, and in bindItemViewHolder, for the entry, so
     * it must be set before the data is refreshed. Off by default.
     */
    public boolean showPublicGroupSearch = false;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ComplexSearchGroupViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    public SearchComplexSearchGroupResultAdapter(List dataList) {
        super(dataList);
    }

    @Override
    protected void refreshData(List modelList) {

        // A null list keeps the previous rows; otherwise dataList is rebuilt from empty.
        if (modelList != null) {
            if (dataList == null) {
                dataList = new ArrayList<>(modelList.size());
            } else {
                dataList.clear();
            }

        }else{
            return;
        }

        for (SearchComplexModel model : (List<SearchComplexModel>) modelList) {
            if (model.getGroupList() != null) {
                dataList.add(model);
            }
        }
        // An empty dataList here means no model had a group list. The placeholder carries a null
        // GroupList, so binding hides its group view; the entry then shows only if isMoreSlot
        // accepts position 0.
        if(showPublicGroupSearch && dataList.size() == 0){
            SearchComplexModel fakeGroupItem = new SearchComplexModel((GroupList)null);
            //没有群结果时加入占位项，用于展示"搜索全公司群聊"入口
            dataList.add(fakeGroupItem);
        }
    }

    public ComplexSearchGroupViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_complex_search_group_item, null);
        return new ComplexSearchGroupViewHolder(itemView);
    }

    public void bindItemViewHolder(ComplexSearchGroupViewHolder viewHolder, final int position) {
        final ComplexSearchGroupViewHolder itemHolder = viewHolder;
        final SearchComplexModel model = (SearchComplexModel) dataList.get(position);
        if (itemHolder.labelView == null) {
            itemHolder.labelView = itemHolder.labelViewStub.inflate();
        }
        itemHolder.labelView.setVisibility(isItemVisible(position)? View.VISIBLE : View.GONE);

        // The inner check repeats isMoreSlot, so inside this branch the entry is always made
        // visible. Its title is the resource string formatted with the keyword, with the
        // keyword-length tail of that text coloured.
        if(showPublicGroupSearch && isMoreSlot(position)) {
            itemHolder.dividerView.setVisibility(View.VISIBLE);
            if (itemHolder.publicSearchView == null) {
                itemHolder.publicSearchView = itemHolder.publicSearchViewStub.inflate();
            }
            itemHolder.publicSearchView.setVisibility(isMoreSlot(position)? View.VISIBLE : View.GONE);
            TextView publicSearchTitleView = itemHolder.publicSearchView.findViewById(R.id.title_search_public_group);
            String searchPublicGroupTitle = String.format(DinggovAppContext.getApplication().getString(R.string.contact_complex_search_public_group), keyword);
            SpannableStringBuilder highlightPublicSearchTitle = highlightMatchSuffix(searchPublicGroupTitle, keyword);
            publicSearchTitleView.setText(highlightPublicSearchTitle);
            itemHolder.publicSearchView.setOnClickListener(v-> openPublicGroupSearch(v));

        }else{
            // The entry is hidden only if it was ever inflated; an uninflated stub has nothing to
            // hide.
            itemHolder.dividerView.setVisibility(View.GONE);
            if (itemHolder.publicSearchView != null) {
                itemHolder.publicSearchView.setVisibility(View.GONE);
            }
        }

        if(model.getGroupList() != null) {
            itemHolder.groupItemView.setVisibility(View.VISIBLE);
            itemHolder.groupItemView.setData(model.getGroupList());
            itemHolder.groupItemView.setOnClickListener(v -> onItemClicked(position, model, v));
        }else{
            // Hiding the divider here overrides the branch above, so a placeholder row shows no
            // divider even on a more slot.
            itemHolder.groupItemView.setVisibility(View.GONE);
            itemHolder.dividerView.setVisibility(View.GONE);
        }
    }

    private void openPublicGroupSearch(View view) {
        SearchService searchService = BundlePlatform.getService(SearchService.class);
        // If no SearchService is registered, tapping the entry does nothing.
        if (searchService == null) {
            return;
        }

        // The search page receives the PublicGroup category and the current keyword, and it is
        // opened with the application context rather than the view's context.
        Bundle args = new Bundle();
        args.putSerializable("category_type", SearchCategoryType.PublicGroup);
        args.putString("keyword", keyword);
        searchService.openSearchPage(DinggovAppContext.getApplication(), args);
    }

    private void onItemClicked(int type, SearchComplexModel model, View view) {
        handleItemClick(view, type, model);
    }

    /**
     * Colours the last subStr.length() characters of textStr, on the assumption that the keyword
     * ends the formatted text; it does not compare the characters. For example, a 10-character
     * text and a 3-character keyword give subIndex 7 and a span from 7 to 10. A keyword longer
     * than the text leaves the text uncoloured. An empty argument returns null, which setText
     * shows as empty text.
     */
    protected SpannableStringBuilder highlightMatchSuffix(String textStr, String subStr) {
        if (TextUtils.isEmpty(textStr) || TextUtils.isEmpty(subStr)) {
            return null;
        }
        //将普通字符串转换为SpannableStringBuilder
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(textStr);
        int subIndex = textStr.length() - subStr.length();
        if(subIndex >= 0) {
            //设置SpannableStringBuilder字体颜色
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(DinggovAppContext.getApplication().getResources().getColor(R.color.taurusColorBlue));

            //将需要着色的部分文字设置为高亮显示
            int letterPosition = subIndex;
            builder.setSpan(colorSpan, letterPosition, letterPosition + subStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return builder;
    }

    public static class ComplexSearchGroupViewHolder extends RecyclerView.ViewHolder {

        /**
         * Package-visible so the all-results adapter can inflate the more stub and set
         * moreInfoView, which this class never assigns.
         */
        ViewStub labelViewStub;
        ViewStub moreViewStub;
        ViewStub publicSearchViewStub;
        View labelView;
        View moreView;
        TextView moreInfoView;
        View dividerView;

        View publicSearchView;
        SearchGroupItemView groupItemView;

        ComplexSearchGroupViewHolder(View itemView) {
            super(itemView);
            labelViewStub = itemView.findViewById(R.id.contact_complex_search_group_label_view_stub);
            moreViewStub = itemView.findViewById(R.id.contact_complex_search_group_more_view_stub);
            publicSearchViewStub = itemView.findViewById(R.id.contact_complex_search_group_search_public);
            dividerView = itemView.findViewById(R.id.contact_complex_search_group_divider);
            groupItemView = itemView.findViewById(R.id.contact_complex_search_group_view);
        }

    }
}
