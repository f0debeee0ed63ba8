/*
 * Connects the complex-search view with its presenter and turns result clicks into saved search
 * history and dispatched click events. The constructor builds the view and presenter and registers
 * two click listeners. onComponentMounted copies the search source from the mount bundle into the
 * presenter. For each click, an IHistoryUpdate turns the clicked item into a HistorySearchModel,
 * which gets the current time and is saved through the presenter. Any click event waits until that
 * save has been started. Save callbacks reload history through getSearchHistoryList on the event
 * path and through getSearchHistoryListNoRefresh on the other paths, whether the save succeeds or
 * fails.
 */
package com.alibaba.taurus.components.complexsearch;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.components.BaseComponent;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.SearchLogger;
import com.alibaba.taurus.components.history.GroupHistoryUpdate;
import com.alibaba.taurus.components.history.IHistoryUpdate;
import com.alibaba.taurus.components.history.OrganizationHistoryUpdate;
import com.alibaba.taurus.components.history.StaffHistoryUpdate;
import com.alibaba.taurus.model.GroupList;
import com.alibaba.taurus.model.OrganizationItem;
import com.alibaba.taurus.models.HistorySearchModel;
import com.alibaba.taurus.models.StaffForSp;
import com.alibaba.taurus.models.local.LocalStaff;
import com.alibaba.taurus.utils.KeyBoardUtils;

import java.util.List;

public class SearchComplexSearchComponent extends BaseComponent<SearchComplexSearchView, SearchComplexSearchPresenter> {

    private SearchComplexSearchView searchComplexSearchView;
    private SearchComplexSearchPresenter searchComplexSearchPresenter;
    static final String TAG = "SearchComplexSearchComponent";

    /**
     * Stays 0 until mounting and is mirrored into the presenter, which reads its own copy.
     */
    int searchPageSource = 0;

    private final Activity mActivity;

    public SearchComplexSearchComponent(Activity activity) {
        mActivity = activity;
        searchComplexSearchView = new SearchComplexSearchView(activity);
        searchComplexSearchPresenter = new SearchComplexSearchPresenter();
        initView();
    }

    @Override
    public void onComponentMounted(Context context, Bundle bundle) {
        super.onComponentMounted(context, bundle);

        // The bundle must be non-null here; a missing key gives 0.
        searchPageSource = bundle.getInt("searchSource", 0);
        searchComplexSearchPresenter.searchPageSource = searchPageSource;
    }

    private void initView() {
        // The item's avatar type picks how its JSON payload is parsed: 0 staff, 1 group, 2/5/6
        // organization, 3 plain keyword.
        searchComplexSearchView.setTagClickListener((view, item) -> {
            Event event = null;

            // The result is ignored; success and failure both reload history with
            // getSearchHistoryList. It is only used when a click event exists, that is, for staff
            // and group tags.
            BaseServiceCallBack callBack = new BaseServiceCallBack() {
                @Override
                public void onFailure(BaseErrorMessage o) {
                    onError(o);
                }

                @Override
                public void onSuccess(Object o) {
                    onHistoryLoaded((List<HistorySearchModel>) o);
                }

                public void onError(BaseErrorMessage model) {
                    getPresenter().getSearchHistoryList();
                }

                public void onHistoryLoaded(List<HistorySearchModel> items) {
                    getPresenter().getSearchHistoryList();
                }
            };


            // Same as callBack, but it reloads with getSearchHistoryListNoRefresh. It is used for
            // keyword tags and for organization tags, which have no event.
            BaseServiceCallBack callBackFallback = new BaseServiceCallBack() {
                @Override
                public void onFailure(BaseErrorMessage o) {
                    onError(o);
                }

                @Override
                public void onSuccess(Object o) {
                    onHistoryLoaded((List<HistorySearchModel>) o);
                }

                public void onError(BaseErrorMessage model) {
                    getPresenter().getSearchHistoryListNoRefresh();
                }

                public void onHistoryLoaded(List<HistorySearchModel> items) {
                    getPresenter().getSearchHistoryListNoRefresh();
                }
            };

            IHistoryUpdate historyUpdate = null;

            if (item.getAvatarType() == 0) {
                try {
                    // If parsing throws, the error is logged and event and historyUpdate stay
                    // null, so nothing is saved or dispatched for this click.
                    final StaffForSp staffForSp = JSON.parseObject(item.getPayload(), StaffForSp.class);
                    // 保存到联系人历史记录中
                    LocalStaff contact = new LocalStaff();
                    contact.setAccountId(staffForSp.getAccountId());
                    contact.setAvatar(staffForSp.getAvatar());
                    contact.realName = staffForSp.getRealName();
                    contact.setEmployeeName(staffForSp.getDisplayName());
                    contact.intent = staffForSp.getIntent();
                    event = new Event("EVENT_STAFF_CLICK");
                    event.data = contact;
                    historyUpdate = new StaffHistoryUpdate(contact);

                } catch (Exception e) {
                    SearchLogger.logDebugWithThrowable(TAG, "JSON parseObject error", e);
                }

            } else if (item.getAvatarType() == 1) {
                try {
                    // 保存到历史记录中
                    final GroupList groupList = JSON.parseObject(item.getPayload(), GroupList.class);
                    event = new Event("EVENT_GROUP_CLICK");
                    event.data = groupList;
                    historyUpdate = new GroupHistoryUpdate(groupList);
                } catch (Exception e) {
                    SearchLogger.logDebugWithThrowable(TAG, "JSON parseObject error", e);
                }

            } else if (item.getAvatarType() == 2
                    || item.getAvatarType() == 5
                    || item.getAvatarType() == 6) {

                // Organization types create no event, so the save below takes the fallback
                // callback and dispatches nothing.
                try {
                    final OrganizationItem organizationItem = JSON.parseObject(item.getPayload(), OrganizationItem.class);
                    // 保存到历史记录中
                    historyUpdate = new OrganizationHistoryUpdate(organizationItem);
                } catch (Exception e) {
                    SearchLogger.logDebugWithThrowable(TAG, "JSON parseObject error", e);
                }
            } else if (item.getAvatarType() == 3) {
                // A keyword tag is saved straight away with its title as the name and needs no
                // history lookup.
                HistorySearchModel searchModel = new HistorySearchModel(item.getTitle());
                searchModel.setName(item.getTitle());
                searchModel.setAvatarType(item.getAvatarType());
                searchModel.setTimestamp(System.currentTimeMillis());
                getPresenter().saveSearchHistory(searchModel, callBackFallback);
            }

            // Reached only for staff, group and organization tags whose payload parsed.
            if (historyUpdate != null) {
                final Event finalEent = event;
                final BaseServiceCallBack finalCallBack = callBack;
                final BaseServiceCallBack finalCallBackFallback = callBackFallback;
                historyUpdate.update(new IHistoryUpdate.HistoryUpdateCallback() {
                    @Override
                    public void onResult(boolean success, HistorySearchModel searchModel) {
                        // The success flag is not checked: any result model is stamped and saved.
                        // The model must be non-null.
                        searchModel.setTimestamp(System.currentTimeMillis());
                        // With an event, the save starts before the click event is dispatched;
                        // without one, only the save happens.
                        if (finalEent != null) {
                            SearchComplexSearchComponent.this.getPresenter().saveSearchHistory(searchModel, finalCallBack);
                            SearchComplexSearchComponent.this.dispatchEvent(finalEent);
                        } else {
                            SearchComplexSearchComponent.this.getPresenter().saveSearchHistory(searchModel, finalCallBackFallback);
                        }
                    }

                    @Override
                    public void onNotExist() {

                    }

                });
            }

            // Runs on every tag click, right after update() is called, and does not wait for its
            // callback.
            KeyBoardUtils.hideKeyboard(mActivity);
        });

        // The fields are checked in a fixed order: staff, organization, group, app, then chat as
        // the catch-all, so the first non-null field wins.
        searchComplexSearchView.setContactSearchListener((view, contactsSearchModel) -> {
            Event onEvent = null;

            // One callback serves every branch here, and it always reloads with
            // getSearchHistoryListNoRefresh.
            BaseServiceCallBack callBack = new BaseServiceCallBack() {
                @Override
                public void onFailure(BaseErrorMessage o) {
                    onError(o);
                }

                @Override
                public void onSuccess(Object o) {
                    onHistoryLoaded((List<HistorySearchModel>) o);
                }

                public void onError(BaseErrorMessage model) {
                    getPresenter().getSearchHistoryListNoRefresh();
                }

                public void onHistoryLoaded(List<HistorySearchModel> items) {
                    getPresenter().getSearchHistoryListNoRefresh();
                }
            };

            IHistoryUpdate historyUpdate = null;

            if (contactsSearchModel.getStaff() != null) {
                onEvent = new Event("EVENT_STAFF_CLICK");
                onEvent.data = contactsSearchModel.getStaff();
                historyUpdate = new StaffHistoryUpdate(contactsSearchModel.getStaff());

            } else if (contactsSearchModel.getOrganization() != null) {
                onEvent = new Event("EVENT_ORGANIZATION_CLICK");
                onEvent.data = contactsSearchModel.getOrganization();
                historyUpdate = new OrganizationHistoryUpdate(contactsSearchModel.getOrganization());

            } else if (contactsSearchModel.getGroupList() != null) {
                onEvent = new Event("EVENT_GROUP_CLICK");
                onEvent.data = contactsSearchModel.getGroupList();
                historyUpdate = new GroupHistoryUpdate(contactsSearchModel.getGroupList());

            } else if (contactsSearchModel.getAppSearchModel() != null) {
                // App results get an event but no history entry, so they are dispatched
                // immediately at the end.
                onEvent = new Event("EVENT_APP_CLICK");
                onEvent.data = contactsSearchModel.getAppSearchModel();

            } else {
                // A chat result stores the current search keyword, not the chat, as a keyword
                // entry (avatar type 3, like keyword tags). The event is then dispatched
                // immediately.
                onEvent = new Event("EVENT_CHAT_CLICK");
                onEvent.data = contactsSearchModel.getChatRecordModel();
                // 保存到历史记录中
                HistorySearchModel searchModel = new HistorySearchModel(searchComplexSearchView.getKeyword());
                searchModel.setName(searchComplexSearchView.getKeyword());
                searchModel.setAvatarType(3);
                searchModel.setTimestamp(System.currentTimeMillis());
                getPresenter().saveSearchHistory(searchModel, callBack);
            }

            // For staff, organization and group results the event is dispatched only from
            // onResult. If onNotExist fires instead, the click produces no event at all.
            if (historyUpdate != null) {
                final Event finalOnEvent = onEvent;
                final BaseServiceCallBack finalCallBack = callBack;
                historyUpdate.update(new IHistoryUpdate.HistoryUpdateCallback() {
                    @Override
                    public void onResult(boolean success, HistorySearchModel searchModel) {
                        searchModel.setTimestamp(System.currentTimeMillis());
                        SearchComplexSearchComponent.this.getPresenter().saveSearchHistory(searchModel, finalCallBack);
                        SearchComplexSearchComponent.this.dispatchEvent(finalOnEvent);
                    }

                    @Override
                    public void onNotExist() {

                    }

                });

            } else {
                // Covers the app and chat branches, which have no history update.
                dispatchEvent(onEvent);
            }

        });
    }

    /**
     * 保存员工到历史记录中
     */
    public void saveHistory(LocalStaff staff) {
        // Success and failure both trigger the non-refreshing history reload.
        BaseServiceCallBack callBack = new BaseServiceCallBack() {
            @Override
            public void onFailure(BaseErrorMessage o) {
                onError(o);
            }

            @Override
            public void onSuccess(Object o) {
                onHistoryLoaded((List<HistorySearchModel>) o);
            }

            public void onError(BaseErrorMessage model) {
                getPresenter().getSearchHistoryListNoRefresh();
            }

            public void onHistoryLoaded(List<HistorySearchModel> items) {
                getPresenter().getSearchHistoryListNoRefresh();
            }
        };

        // Follows the staff path of the click listeners but dispatches no event; if the entry does
        // not exist, nothing is saved.
        StaffHistoryUpdate historyUpdate = new StaffHistoryUpdate(staff);
        historyUpdate.update(new IHistoryUpdate.HistoryUpdateCallback() {
            @Override
            public void onResult(boolean success, HistorySearchModel searchModel) {
                searchModel.setTimestamp(System.currentTimeMillis());
                getPresenter().saveSearchHistory(searchModel, callBack);
            }

            @Override
            public void onNotExist() {

            }
        });
    }

    @Override
    public SearchComplexSearchView getView() {
        return searchComplexSearchView;
    }

    @Override
    public SearchComplexSearchPresenter getPresenter() {
        return searchComplexSearchPresenter;
    }

}
