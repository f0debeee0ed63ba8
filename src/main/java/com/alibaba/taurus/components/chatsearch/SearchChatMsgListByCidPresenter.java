/*
 * Searches the messages of one conversation and pushes the accumulated results to the view.
 * onStart reads the conversation id and keyword from the Bundle, starts an empty record list and
 * runs the first reset search. Later calls from the view either start over or append a page. Each
 * query goes into a CompositeDisposable, which onDestroy disposes along with the search helper.
 */
package com.alibaba.taurus.components.chatsearch;

import android.os.Bundle;

import com.alibaba.dinggov.ui.components.BaseComponentPresenter;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.taurus.models.SearchChatRecordModel;
import com.alibaba.taurus.utils.ChatMsgSearchUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class SearchChatMsgListByCidPresenter extends BaseComponentPresenter<SearchChatMsgListByCidView> {

    private static final String TAG = "SearchChatMsgListByCidPresenter";

    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private String mCid;
    private List<SearchChatRecordModel> mSearchChatRecordModels;


    @Override
    public void onStart(Bundle args) {
        mCid = args.getString("conversation_id");
        String keyword = args.getString("keyword");
        mSearchChatRecordModels = new ArrayList<>();
        searchChatMsg(keyword, true);
    }

    /**
     * With reset true, the accumulated list is cleared before the new page is added; with reset
     * false, the page is appended. hasMore is true when the page filled a whole pageSize. For
     * example, with a pageSize of 20, 20 records allows another load and 19 marks the end. A
     * non-reset call that returns nothing still binds the existing list with hasMore false. Errors
     * are only logged, and the view is not told about them.
     */
    void searchChatMsg(String keyword, boolean reset) {
        if (getView() != null) {
            getView().showLoading();
        }
        Disposable disposable = ChatMsgSearchUtil.create()
                .searchMessages(mCid, keyword, reset)
                .subscribe(records -> {
                    if (records == null) {
                        records = new ArrayList<>(0);
                    }
                    SearchChatMsgListByCidVO vo = new SearchChatMsgListByCidVO();
                    // A reset search with no records leaves the VO's own empty list, so the view treats it
                    // as having no results.
                    if (records.size() > 0 || !reset) {
                        if (reset) {
                            mSearchChatRecordModels.clear();
                        }
                        mSearchChatRecordModels.addAll(records);
                        vo.setRecords(mSearchChatRecordModels);
                        vo.setHasMore(records.size() >= ChatMsgSearchUtil.pageSize);
                    }
                    if (getView() != null) {
                        getView().bindData(vo);
                    }
                }, e -> GDLogUtil.error("TaurusSearch", TAG, e.getMessage()));
        compositeDisposable.add(disposable);
    }


    @Override
    public void onDestroy() {
        compositeDisposable.dispose();
        ChatMsgSearchUtil.create().dispose();
    }
}
