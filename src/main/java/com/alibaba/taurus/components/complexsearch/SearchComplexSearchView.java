/*
 * Runs a tabbed search screen: a keyword typed into the search widget is debounced, sent to the
 * presenter, and the returned result object is spread across per-type result tabs, with an
 * aggregated tab that collects every type. The tab order comes from the launching intent (or
 * defaults) and is held in tabTypes, which stays index-aligned with resultDataList and with the
 * ViewPager positions. ViewPagerAdapter builds one page per tab and caches it by tab type, so
 * bindData, updateEmptyState and the load-more callbacks find pages by type rather than by
 * position. When the keyword is empty the history tag panel is shown instead of the results. The
 * chat-record tab wraps its list in ChatMessageResultView, which edits the presenter's chat filter
 * (conversations, senders, date range) and asks the presenter to search again after each change.
 */
package com.alibaba.taurus.components.complexsearch;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.navigation.NavService;
import com.alibaba.dinggov.ui.BaseActivity;
import com.alibaba.dinggov.ui.components.BaseComponentView;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.dinggov.ui.widget.IconFontImageView;
import com.alibaba.dinggov.ui.widget.TaurusEmptyView;
import com.alibaba.dinggov.ui.widget.TaurusPageableRecyclerView;
import com.alibaba.dinggov.ui.widget.slidingtab.SlidingTabLayout;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.SearchLogger;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.components.complexsearch.adapter.SearchComplexSearchAllResultAdapter;
import com.alibaba.taurus.components.complexsearch.adapter.SearchComplexSearchChatResultAdapter;
import com.alibaba.taurus.components.complexsearch.adapter.SearchComplexSearchGroupResultAdapter;
import com.alibaba.taurus.components.complexsearch.adapter.SearchComplexSearchOrgResultAdapter;
import com.alibaba.taurus.components.complexsearch.adapter.SearchComplexSearchResultBaseAdapter;
import com.alibaba.taurus.components.complexsearch.adapter.SearchComplexSearchStaffResultAdapter;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.contactselect.ContactSelectParam;
import com.alibaba.taurus.contactselect.ContactSelectService;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.models.ConversationSelectModel;
import com.alibaba.taurus.dingsecret.api.DSecretInterfaceManager;
import com.alibaba.taurus.model.AppSearchModel;
import com.alibaba.taurus.model.GroupList;
import com.alibaba.taurus.model.OrganizationItem;
import com.alibaba.taurus.models.CustomSearchModel;
import com.alibaba.taurus.models.HistorySearchModel;
import com.alibaba.taurus.models.SearchChatRecordModel;
import com.alibaba.taurus.models.SearchComplexModel;
import com.alibaba.taurus.models.SearchComplexSearchVO;
import com.alibaba.taurus.models.local.LocalStaff;
import com.alibaba.taurus.search.kit.R;
import com.alibaba.taurus.uikit.util.CalendarUtils;
import com.alibaba.taurus.uikit.util.ViewUtils;
import com.alibaba.taurus.uikit.widget.picker.timepicker.PickerOptions;
import com.alibaba.taurus.uikit.widget.picker.timepicker.TaurusTimePickerBuilder;
import com.alibaba.taurus.uikit.widget.picker.timepicker.TaurusTimePickerView;
import com.alibaba.taurus.uikit.widget.picker.timepicker.listener.OnTimeSelectListener;
import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.taurus.utils.KeyBoardUtils;
import com.alibaba.taurus.utils.SearchConfigUtil;
import com.alibaba.taurus.web.service.WebService;
import com.alibaba.taurus.widget.SearchTipBottomView;
import com.alibaba.taurus.widget.SearchViewWidget;
import com.alibaba.taurus.widget.tagflow.TagItem;
import com.alibaba.taurus.widget.tagflow.TagListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The presenter arrives through setPresenter after construction; the debounced search, the
 * listeners and instantiateItem (which reads presenter.sessionId) all dereference it, so it has to
 * be set before the pager lays out its pages and before any user input.
 */
public class SearchComplexSearchView extends BaseComponentView<SearchComplexSearchVO, SearchComplexSearchPresenter> {
    private static final String logTag = "SearchComplexSearchView";

    /**
     * Same object as the one handed to setPresenter; used for every search, history and load-more
     * request.
     */
    private SearchComplexSearchPresenter presenter;
    private OnContactSearchListener contactSearchListener;
    private SearchComplexSearchStaffResultAdapter.OnStaffOperateListener staffOperateListener;
    private SearchComplexSearchAllResultAdapter.OnMoreContactClickListener moreContactClickListener;
    private TagListView.OnTagClickListener tagClickListener;
    private TaurusEmptyView emptyView;
    private View emptySearchView;
    private TextView emptyTipView;

    private View rootView;
    private RelativeLayout historyView;
    private LinearLayout searchContentView;
    private TagListView historyTagList;
    private IconFontImageView deleteIcon;
    private SearchViewWidget searchWidget;
    private ViewPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private SearchTipBottomView tipBottomView;
    private Activity activity;
    /**
     * Posts searchRunnable on the thread that built the view, so debounced searches run on the UI
     * thread alongside the text listener.
     */
    private Handler searchHandler = new Handler();
    /**
     * True from the moment a debounced search is posted until bindData receives a response or the
     * text is cleared; showHistoryTags checks it so a history list arriving while a search is
     * queued keeps the history panel hidden.
     */
    private boolean searchPending;
    /**
     * Debounced search body; onSearchTextChanged reposts it on every edit, so only the last edit
     * within the delay window actually reaches the presenter.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            // Resets the bottom tip before the request; bindData sets it again once results
            // arrive.
            tipBottomView.setHasResult(false);
            // Reads the keyword field at run time, not at post time, so it searches whatever the
            // latest edit left there.
            presenter.complexSearch(keyword, 1, 0, customTabEnabled);
        }
    };

    /**
     * Trimmed text of the last search; empty means the history panel should be showing, and
     * bindData compares it with the response keyword to drop stale results.
     */
    private String keyword;

    /**
     * Tab type codes in pager order; position i of the pager, resultDataList and this list always
     * describe the same tab.
     */
    private List<Integer> tabTypes;       // 需要展示的列表
    /**
     * Holds one SearchResultData per built-in type (8, 1, 3, 0, 2) so initTabList can pick entries
     * in whatever order tabTypes asks for.
     */
    private Map<Integer, SearchResultData> resultDataMap;// 所有资源合集
    /**
     * Ordered tab data backing the pager; entries are shared with resultDataMap, so clearing items
     * here also clears the map's lists.
     */
    private List<SearchResultData> resultDataList;

    /**
     * Set by the host and passed down to every result adapter and the chat view.
     */
    public interface OnContactSearchListener {
        void onContactSearch(View view, SearchComplexModel model);
    }

    private static final String aiAssistantUrlKey = "ai_assistant_webpage_url";
    private String aiSearchUrl = "";
    private LinearLayout aiSearchLayout;
    private ImageView aiSearchIcon;
    /**
     * Turned off again in initTabList when no URL is configured for the custom tab, so later
     * searches do not request it.
     */
    private boolean customTabEnabled;
    private LinearLayout functionLayout;
    private TextView advanceSearchView;
    /**
     * Set by the host via setFunctionBarEnabled; the advanced-search bar appears only when this is
     * true and the current tab allows it.
     */
    private boolean functionBarEnabled;
    /**
     * Starts at 8 because the default first tab is type 8; onPageSelected keeps it in step with
     * the visible tab.
     */
    private int currentTabType = 8;

    /**
     * Construction order matters: initTabs must build resultDataList before the pager is given its
     * adapter and offscreen limit, and the listeners are wired only after all views are found.
     */
    public SearchComplexSearchView(Activity activity) {
        super(activity);
        this.activity = activity;
        resultDataMap = new HashMap<>();
        // The intent extra supplies tab types in display order, for example [1, 2] shows only two
        // tabs and no aggregated tab.
        int[] tabTypeArr = null;
        // Duplicates in the extra are kept as is; each entry becomes its own pager position.
        if (activity.getIntent() != null) {
            tabTypeArr = activity.getIntent().getIntArrayExtra("intent_search_tab_item_list");
            customTabEnabled = activity.getIntent().getBooleanExtra("custom_tab_ext_enable", false);
            if (tabTypeArr != null) {
                for (int i = 0; i < tabTypeArr.length; i++) {
                    if (tabTypes == null) {
                        tabTypes = new ArrayList<>();
                    }
                    tabTypes.add(tabTypeArr[i]);
                }
            }
        }

        // A missing or empty extra falls back to five tabs in the order 8, 1, 3, 0, 2.
        if (null == tabTypes || tabTypes.size() == 0) {
            tabTypes = new ArrayList<>(Arrays.asList(8, 1, 3, 0, 2));
        }

        // Builds resultDataMap, resultDataList and the tab-jump listener; customTabEnabled must
        // already be read because initTabList may append the custom tab.
        initTabs();

        // Inflated without a parent; the host gets it through getContentView.
        rootView = LayoutInflater.from(activity).inflate(R.layout.search_complex_search_view, null);
        historyView = (RelativeLayout)rootView.findViewById(R.id.view_history);
        tipBottomView = (SearchTipBottomView)rootView.findViewById(R.id.tip_bottom_view);
        searchContentView = (LinearLayout)rootView.findViewById(R.id.view_search);
        historyTagList = (TagListView)rootView.findViewById(R.id.history_tag_list);
        deleteIcon = (IconFontImageView)rootView.findViewById(R.id.icon_delete);
        searchWidget = (SearchViewWidget)rootView.findViewById(R.id.contact_complex_search_widget);
        tabLayout = (SlidingTabLayout)rootView.findViewById(R.id.contact_complex_search_tab_layout);
        viewPager = (ViewPager)rootView.findViewById(R.id.contact_complex_search_viewpager);
        emptyView = (TaurusEmptyView)rootView.findViewById(R.id.contact_complex_search_empty_view);
        emptySearchView = rootView.findViewById(R.id.contact_search_empty_view);
        emptyTipView = (TextView)rootView.findViewById(R.id.contact_complex_search_empty_tip);
        aiSearchLayout = (LinearLayout)rootView.findViewById(R.id.ll_use_ai_search);
        aiSearchIcon = (ImageView)rootView.findViewById(R.id.use_ai_search);
        aiSearchIcon.setOnClickListener(v -> onAiIconClick(v));
        functionLayout = (LinearLayout)rootView.findViewById(R.id.ll_function);
        advanceSearchView = (TextView)rootView.findViewById(R.id.tv_advance_search);
        // Keeping every page alive means all pages are instantiated and cached, which
        // fillResultData relies on because it skips any tab whose cached view is missing.
        viewPager.setOffscreenPageLimit(resultDataList.size());
        // The adapter keeps a reference to the same resultDataList, so later item updates are
        // visible to it without copying.
        pagerAdapter = new ViewPagerAdapter(resultDataList);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        // The screen opens on the history panel with the keyboard raised on the search field.
        showSearchOrHistory(true);
        KeyBoardUtils.focusAndShowKeyboard(activity, searchWidget.getEditText());

        // Retry from the empty view re-runs a search with the current trimmed text; blank text
        // does nothing.
        emptyView.setOnResetClickListener(v -> onEmptyResetClick(v));
        // The AI entry points are shown only when the config service exists and returns a
        // non-empty URL for the AI assistant key.
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (null != configService) {
            aiSearchUrl = configService.getStringConfigOrDefault(aiAssistantUrlKey, "");
            // The widget's AI button and the separate AI layout are toggled together from the same
            // condition.
            searchWidget.setEnableAiSearch(!TextUtils.isEmpty(aiSearchUrl));
            if (!TextUtils.isEmpty(aiSearchUrl)) { //只有配置了全局ai搜索的修改了url才显示
                aiSearchLayout.setVisibility(View.VISIBLE);
            } else {
                aiSearchLayout.setVisibility(View.GONE);
            }
        } else {
            searchWidget.setEnableAiSearch(false);
            aiSearchLayout.setVisibility(View.GONE);
        }
        // Both AI click paths and the small AI icon end in openAiSearchPage, which itself ignores
        // clicks when the URL is empty.
        searchWidget.setOnAISearchViewClickListener(v -> onAiSearchViewClick(v));
        searchWidget.setOnActionButtonClickListener(v -> onCancelSearchClick(v));
        // The activity is passed into the editor and text callbacks so they can log page-scoped
        // trace events.
        searchWidget.setOnEditorActionListener(
            (TextView v, int actionId, KeyEvent event) -> onEditorAction(activity, v, actionId, event));
        searchWidget.setOnSearchEditTextChangeListener(
            (CharSequence s, int start, int before, int count) -> onSearchTextChanged(activity, s, start, before,
                count));

        // On each tab change this logs trace events, refreshes the empty tip for the new tab,
        // updates the bottom tip, the advanced-search bar and, for the custom tab, pushes its
        // model into the page.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Type 1 and type 0 tabs each log their own named trace event when selected.
                if (((SearchResultData)resultDataList.get(position)).type == 1) {
                    TraceUtils.logNamedEvent(((BaseActivity)activity).getPageName(), "Button-Address_Search_Contact");
                }
                if (((SearchResultData)resultDataList.get(position)).type == 0) {
                    TraceUtils.logNamedEvent(((BaseActivity)activity).getPageName(), "Button-Address_Search_Org");
                }
                // The empty-result tip depends on which tab is visible, so it is recomputed on
                // every page change.
                updateEmptyState();
                // Tells the bottom tip whether the first pager position is showing.
                tipBottomView.isFirstItem(0 == position);

                // currentTabType drives both the function bar here and the advanced-search route
                // chosen in onAdvanceSearchClick.
                if (null != resultDataList && resultDataList.size() > position) {
                    currentTabType = resultDataList.get(position).type;
                    updateFunctionBar(currentTabType);
                }

                // Only the custom tab's page is a CustomSearchView; it receives its model again on
                // every selection.
                if (null != resultDataList) {
                    View currentView = pagerAdapter.getPageableView(resultDataList.get(position).type);
                    if (currentView instanceof CustomSearchView) {
                        ((CustomSearchView)currentView).setCustomData(resultDataList.get(position).customModel);
                    }
                }
            }
        });
        // History tags with avatar type 3, 2, 5 or 6 rerun a search with the tag title; every tag
        // click, including these, is also forwarded to tagClickListener.
        historyTagList.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(int pos, TagItem tagItem) {
                // Other avatar types do not search here and are left to the external listener
                // alone.
                if (tagItem.getAvatarType() == 3
                    || tagItem.getAvatarType() == 2
                    || tagItem.getAvatarType() == 5
                    || tagItem.getAvatarType() == 6) {
                    keyword = tagItem.getTitle();
                    searchWidget.setSearchText(keyword);
                    searchWidget.setSelection(keyword.length());
                    // Unlike typed searches, which pass 1 and 0, a history tag search passes 2 and
                    // the tag's position.
                    presenter.complexSearch(keyword, 2, pos, customTabEnabled);
                    showSearchOrHistory(false);
                }
                // Forwarded after the local search so the external listener sees the keyword
                // already set.
                if (tagClickListener != null) {
                    tagClickListener.onTagClick(pos, tagItem);
                }
            }
        });
        // Enlarges the small delete icon's touch target by 10.
        ViewUtils.expandTouchArea(deleteIcon, 10);
        deleteIcon.setOnClickListener(v -> onClearHistoryClick(v));
        tipBottomView.attachActivity(activity, rootView);
        advanceSearchView.setOnClickListener(v -> onAdvanceSearchClick(v));
        updateSearchHint();
    }

    /**
     * Optional; if never set, tag clicks only trigger the local search behaviour above.
     */
    public void setTagClickListener(TagListView.OnTagClickListener l) {
        tagClickListener = l;
    }

    private void onAiIconClick(View v) {
        openAiSearchPage();
    }

    /**
     * Reads the widget text again rather than trusting keyword, so a retry always uses what is
     * currently typed.
     */
    private void onEmptyResetClick(View v) {
        // Trimmed, so "  abc " searches for "abc".
        keyword = searchWidget.getSearchText().trim();
        if (!StringUtil.isBlank(keyword)) {
            tipBottomView.setHasResult(false);
            presenter.complexSearch(keyword, 1, 0, customTabEnabled);
        }
    }

    private void onAiSearchViewClick(View v) {
        openAiSearchPage();
    }

    /**
     * Cancel is handled by whoever listens for this presenter event; the view does nothing else
     * here.
     */
    private void onCancelSearchClick(View v) {
        presenter.dispatchEvent(new Event("EVENT_CANCEL_SEARCH"));
    }

    /**
     * Returns true only when the search action fires with non-blank text, so other editor actions,
     * or a blank field, fall through to the default handling.
     */
    private boolean onEditorAction(Activity activity, TextView v, int actionId, KeyEvent event) {
        keyword = searchWidget.getSearchText().trim();
        if (!StringUtil.isBlank(keyword)) {
            // 3 is the platform's IME search action constant; this skips the debounce and searches
            // immediately.
            if (actionId == 3) {
                showSearchOrHistory(false);
                TraceUtils.logNamedEvent(((BaseActivity)activity).getPageName(), "Button-Address_Cs_Ok");
                // Hides the keyboard through the view's own context, which is the same activity
                // passed to the constructor.
                KeyBoardUtils.hideKeyboard((Activity)context);
                tipBottomView.setHasResult(false);
                presenter.complexSearch(keyword, 1, 0, customTabEnabled);
                return true;
            }
        }
        // Note that keyword has already been overwritten by the trimmed text even when false is
        // returned.
        return false;
    }

    /**
     * Clearing the text returns to history and wipes every tab's results; any other edit switches
     * to results and reschedules the debounced search.
     */
    private void onSearchTextChanged(Activity activity, CharSequence s, int start, int before, int count) {
        // Empty text: cancel the pending search, clear items, and ask the presenter for the
        // history list.
        if (TextUtils.isEmpty(s)) {
            tipBottomView.setHasResult(false);
            keyword = "";
            showSearchOrHistory(true);
            presenter.getSearchHistoryList();
            TraceUtils.logNamedEvent(((BaseActivity)activity).getPageName(), "Button-Address_Cs_Re");
            // Clears the shared item lists in place so the adapters holding them see empty data
            // after setResultData.
            for (SearchResultData searchResultData : resultDataList) {
                searchResultData.items.clear();
            }
            pagerAdapter.setResultData(resultDataList);
            emptySearchView.setVisibility(View.GONE);
            // Removing the callback here stops a search queued before the clear from repopulating
            // the tabs afterwards.
            if (searchRunnable != null) {
                // 清除上次搜索延时任务
                searchHandler.removeCallbacks(searchRunnable);
                searchPending = false;
            }
        } else {
            // Whitespace-only text lands here too: keyword becomes "" yet the search is still
            // posted, and bindData then sees the empty keyword and switches back to history.
            showSearchOrHistory(false);
            // Stored now so searchRunnable and the pager's load-more callbacks use the latest
            // text.
            keyword = searchWidget.getSearchText().trim();
            //延时搜索
            if (searchRunnable != null) {
                searchHandler.removeCallbacks(searchRunnable); // 清除上次搜索延时任务
                // The delay is read from a string resource and parsed as milliseconds; a
                // non-numeric value would make parseLong throw.
                long delayTime = Long.parseLong(activity.getString(R.string.search_interval_time_ms));
                searchHandler.postDelayed(searchRunnable, delayTime);
                // Marks the queued search so a late history response does not show the history
                // panel over it.
                searchPending = true;
            }
        }
    }

    /**
     * Clears the tags locally first, then asks the presenter to clear stored history, then hides
     * the whole history panel.
     */
    private void onClearHistoryClick(View v) {
        historyTagList.clearAllTag();
        presenter.clearSearchHistory();
        historyView.setVisibility(View.GONE);
    }

    /**
     * The org tab (type 0) routes with 0; every other tab, including 8 and 1, routes with 1.
     */
    private void onAdvanceSearchClick(View v) {
        int type = currentTabType == 0 ? 0 : 1;
        presenter.routeOrgSearch(type);
    }

    /**
     * Starts from the flavor's hint, lets the tenant config override it, and leaves the widget's
     * existing hint when the result is empty.
     */
    private void updateSearchHint() {
        String hint = FlavorConfigUtils.getStringConfig(R.string.main_search_hint);
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (null != configService) {
            // The fallback argument keeps the flavor hint when the tenant config has no value.
            hint = configService.getStringConfigWithFallback("tenant_config", "main_search_hint", hint);
        }
        if (null != searchWidget) {
            // An empty hint is ignored rather than blanking the field.
            if (!TextUtils.isEmpty(hint)) {
                searchWidget.setSearchHint(hint);
            }
        }
    }

    /**
     * Applies immediately to the current tab so the bar appears or hides without waiting for a
     * page change.
     */
    public void setFunctionBarEnabled(boolean enable) {
        functionBarEnabled = enable;
        updateFunctionBar(currentTabType);
    }

    /**
     * Shows the function bar only when it is enabled and the tab is 8, 1 or 0; types 3, 2 and 4
     * always hide it.
     */
    private void updateFunctionBar(int tabType) {
        boolean showAdvanceSearch = tabType == 8
            || (tabType == 1 || tabType == 0);
        if (functionBarEnabled && showAdvanceSearch) {
            functionLayout.setVisibility(View.VISIBLE);
        } else {
            functionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the last trimmed keyword, which may be "" but not null once any text change has
     * happened.
     */
    public String getKeyword() {
        return keyword;
    }

    /**
     * Called from the constructor before any views exist, so it only builds data and the tab-jump
     * listener.
     */
    private void initTabs() {
        initResultDataMap();
        initTabList();
        // The aggregated tab's "more" links call this with a tab type, which is turned into a
        // pager index by switchToTab.
        moreContactClickListener = (type) -> switchToTab(type); // 跳转到指定type的tab
    }

    /**
     * If the type is not among the tabs, indexOfTabType gives -1 and setCurrentItem receives that
     * value; the trace is logged either way.
     */
    private void switchToTab(int type) {
        int i = indexOfTabType(type);
        viewPager.setCurrentItem(i, true);
        traceResultClick(type);
    }

    /**
     * Maps tab type to a resultType code: 0 gives "3", 1 and 3 give "2", 2 gives "4"; any other
     * type sends no resultType.
     */
    private void traceResultClick(int type) {
        HashMap<String, String> properties = new HashMap<>();
        if (!TextUtils.isEmpty(keyword)) {
            properties.put("keyword", keyword);
        }
        // clickType "2" and typePosition "0" are fixed for every jump from the aggregated tab.
        properties.put("clickType", "2");
        properties.put("typePosition", String.valueOf(0));
        if (type == 0) {
            properties.put("resultType", "3");
        } else if (type == 1) {
            properties.put("resultType", "2");
        } else if (type == 2) {
            properties.put("resultType", "4");
        } else if (type == 3) {
            properties.put("resultType", "2");
        }
        // Ties the trace to the presenter's current search session.
        properties.put("sessionId", presenter.sessionId);
        TraceUtils.logEventWithProperties("search_result", "searchResultClick_all", properties);
    }

    /**
     * Creates a fresh map each time, replacing the one built in the constructor; the five entries
     * are the only built-in tab types.
     */
    void initResultDataMap() {
        resultDataMap = new HashMap<>();
        SearchResultData all = new SearchResultData(getStringOrEmpty(R.string.search_all), 8,
            getStringOrEmpty(R.string.search_empty_result_tip_format_all));
        SearchResultData staff = new SearchResultData(getStringOrEmpty(R.string.search_staff),
            1, getStringOrEmpty(R.string.search_empty_contact_result_tip_format));
        SearchResultData groupData = new SearchResultData(getStringOrEmpty(R.string.search_tab_group),
            3, getStringOrEmpty(R.string.search_empty_group_result_tip_format));
        SearchResultData org = new SearchResultData(getStringOrEmpty(R.string.search_org), 0,
            getStringOrEmpty(R.string.search_empty_org_result_tip_format));
        SearchResultData chat = new SearchResultData(getStringOrEmpty(R.string.chatmsg_record),
            2, getStringOrEmpty(R.string.search_empty_chat_result_tip_format));
        // Keys equal each entry's own type field, so resultDataMap.get(t).type == t holds for all
        // five.
        resultDataMap.put(8, all);
        resultDataMap.put(1, staff);
        resultDataMap.put(3, groupData);
        resultDataMap.put(0, org);
        resultDataMap.put(2, chat);
    }

    /**
     * Builds resultDataList in tabTypes order, then optionally appends the custom tab to both
     * lists so they stay aligned.
     */
    private void initTabList() {
        resultDataList = new ArrayList<>();
        // A type in tabTypes with no map entry adds null here, which later loops over
        // resultDataList would dereference.
        for (int i = 0; i < tabTypes.size(); i++) {
            resultDataList.add(resultDataMap.get(tabTypes.get(i)));
        }
        // The custom tab's URL comes from search config, falling back to the flavor resource.
        if (customTabEnabled) {
            String urlWithoutScheme =
                SearchConfigUtil.getConfig(SearchConfigUtil.KEY_MAIN_SEARCH_APP_URL,
                    FlavorConfigUtils.getStringConfig(R.string.search_main_search_app_url));
            // With a URL present, default tabs become [8, 1, 3, 0, 2, 4] and the custom tab is
            // last.
            if (!TextUtils.isEmpty(urlWithoutScheme)) {
                CustomSearchModel customModel = new CustomSearchModel();
                customModel.index = 4;
                customModel.title = getStringOrEmpty(R.string.search_app);
                customModel.tabValue = urlWithoutScheme;
                // Type 4 is added to tabTypes too, so instantiateItem's final else branch builds a
                // CustomSearchView for it.
                tabTypes.add(customModel.index);
                resultDataList.add(new SearchResultData(customModel.title, customModel.index, customModel));
            } else {
                // Without a URL the custom tab is dropped and searches stop asking for it.
                customTabEnabled = false;
            }
        }
    }

    /**
     * Resource ids are positive, so 0 or below is treated as no string and yields "".
     */
    private String getStringOrEmpty(int id) {
        return id <= 0 ? "" : activity.getString(id);
    }

    /**
     * Must be called before pages are instantiated and before any search is triggered.
     */
    @Override
    public void setPresenter(SearchComplexSearchPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * @params isHistory true 表示展示历史搜索记录，false,表示展示搜索的结果
     */
    private void showSearchOrHistory(boolean isHistory) {
        // Exactly one of the history panel and the results panel is visible after each call.
        if (isHistory) {
            this.historyView.setVisibility(View.VISIBLE);
            this.searchContentView.setVisibility(View.GONE);
        } else {
            this.historyView.setVisibility(View.GONE);
            this.searchContentView.setVisibility(View.VISIBLE);
            // The function bar belongs to the results panel, so it is re-evaluated whenever that
            // panel is shown.
            updateFunctionBar(currentTabType);
        }
    }

    /**
     * Returns the inflated root; the same instance every time.
     */
    @Override
    public View getContentView() {
        return rootView;
    }

    /**
     * Clears every tab's items and pushes the empty lists to the adapters with no totals.
     */
    void refreshResultViews() {
        clearResultItems();
        pagerAdapter.setResultData(resultDataList);
    }

    /**
     * Clears in place because adapters keep references to these same lists.
     */
    void clearResultItems() {
        for (SearchResultData searchResultData : resultDataList) {
            searchResultData.items.clear();
        }
    }

    /**
     * Handles a search response: drops stale ones, returns to history for an empty keyword,
     * otherwise rebuilds every tab's items from the response and refreshes adapters, tip, empty
     * state and paging.
     */
    @Override
    public void bindData(SearchComplexSearchVO vo) {
        super.bindData(vo);
        // Any response ends the pending state, even one discarded just below.
        searchPending = false;
        SearchLogger.logDebug(logTag, "==>getnewKey:" + getKeyword() + ":返回的数据:" + vo.keyword);
        // With the match check on, a late response is ignored; typing "ab" then "abc" means a
        // response for "ab" arriving while keyword is "abc" is dropped.
        if (!TextUtils.equals(keyword, vo.keyword) && SearchConfigUtil.isEnabled(SearchConfigUtil.KEY_KEYWORD_MATCH_CHECK)) {
            SearchLogger.logDebug(logTag, "keywork do not match the result,return");
            return;
        }
        // The user cleared the field while the request was in flight, so the history panel wins
        // over the results.
        if (TextUtils.isEmpty(keyword)) {
            showSearchOrHistory(true);
            presenter.getSearchHistoryList();
            tipBottomView.setHasResult(false);
            return;
        }
        // Hides the generic empty view; updateEmptyState decides the per-tab empty tip afterwards.
        emptyView.setVisibility(View.GONE);
        clearResultItems();
        // Counts from the response are passed to the aggregated adapter and to the chat header.
        SearchComplexSearchVO.TotalSize totalSize = new SearchComplexSearchVO.TotalSize();
        // -1 when no aggregated tab is configured, in which case results go only to their own
        // tabs.
        int allTypePos = indexOfTabType(8);
        totalSize.staffCount = vo.staffResult.total;
        totalSize.organizationCount = vo.organizationResult.total;
        totalSize.groupCount = vo.groupResult.total;
        totalSize.chatCount = vo.chatNewResult.total;
        totalSize.appCount = vo.appSearchResult.totalCount;
        // Each tab appends its own items and, when the aggregated tab exists, the same models to
        // it, so the aggregated tab lists types in tab order.
        for (SearchResultData resultData : resultDataList) {
            fillResultData(allTypePos, resultData, vo);
        }
        // fill app result item
        if (vo.appSearchResult.data != null) {
            // App results have no tab of their own here and appear only in the aggregated tab.
            for (AppSearchModel appSearchModel : vo.appSearchResult.data) {
                SearchComplexModel model = new SearchComplexModel(appSearchModel);
                // Without an aggregated tab, app results are dropped entirely.
                if (allTypePos >= 0) {
                    resultDataList.get(allTypePos).items.add(model);
                }
            }
        }
        // Pushes the rebuilt lists and totals into every cached page's adapter.
        pagerAdapter.updateResultData(resultDataList, totalSize);
        // The tip reports results only when an aggregated tab exists and it received at least one
        // item.
        tipBottomView.setHasResult(allTypePos >= 0 && !(resultDataList.get(allTypePos).items.isEmpty()));
        // Run after the items are filled so the empty tip reflects the new results.
        updateEmptyState();
        // Re-enables load-more on the visible page, which the load-more callbacks disable while a
        // request is running.
        enableCurrentPageable();
    }

    /**
     * Looks up the visible page by its tab type; for the chat tab getPageableView returns the
     * inner recycler, so that tab is re-enabled too.
     */
    public void enableCurrentPageable() {
        View view =
            pagerAdapter.getPageableView(tabTypes.get(viewPager.getCurrentItem()));
        // The custom tab's page is not a pageable recycler and is left alone.
        if (view != null && view instanceof TaurusPageableRecyclerView) {
            TaurusPageableRecyclerView pageableRecyclerView = (TaurusPageableRecyclerView)view;
            pageableRecyclerView.setPageable(true);
        }
    }

    /**
     * Appends one tab's items from the response; it does nothing when that tab's page has not been
     * cached.
     */
    private void fillResultData(int allTypePos, SearchResultData resultData, SearchComplexSearchVO vo) {
        // The chat tab resolves to its inner recycler, the other list tabs to their own recycler.
        View view = pagerAdapter.getPageableView(resultData.type);
        if (view == null) {
            return;
        }
        // Type 8 is filled indirectly by the other cases, and type 4 falls to default, so neither
        // gets items here.
        switch (resultData.type) {
            case 8:
                break;
            // setEnd receives the inverse of hasMore, stopping load-more when the server reports
            // no further pages.
            case 1:
                ((TaurusPageableRecyclerView)view).setEnd(!vo.staffResult.hasMore);
                for (LocalStaff localStaff : vo.staffResult.staffs) {
                    SearchComplexModel localStaffModel = new SearchComplexModel(localStaff);
                    // Each model carries the response cursor as its request id.
                    localStaffModel.setRequestId(vo.staffResult.cursor);
                    // The same model object is added to the aggregated tab and to the staff tab.
                    if (allTypePos >= 0) {
                        resultDataList.get(allTypePos).items.add(localStaffModel);
                    }
                    // Appended, not replaced; bindData clears the lists before calling this.
                    resultData.items.add(localStaffModel);
                }
                break;
            // Groups follow the same pattern as staff: end flag, cursor as request id, and both
            // lists.
            case 3:
                ((TaurusPageableRecyclerView)view).setEnd(!vo.groupResult.hasMore);
                // The group adapter later receives the keyword alongside these items via
                // updateData.
                for (GroupList groupList : vo.groupResult.groups) {
                    SearchComplexModel groupListModel = new SearchComplexModel(groupList);
                    groupListModel.setRequestId(vo.groupResult.cursor);
                    if (allTypePos >= 0) {
                        resultDataList.get(allTypePos).items.add(groupListModel);
                    }
                    resultData.items.add(groupListModel);
                }
                break;
            // Organizations follow the same pattern, with the organization cursor.
            case 0:
                ((TaurusPageableRecyclerView)view).setEnd(!vo.organizationResult.hasMore);
                for (OrganizationItem organizationItem : vo.organizationResult.organizations) {
                    SearchComplexModel model = new SearchComplexModel(organizationItem);
                    model.setRequestId(vo.organizationResult.cursor);
                    if (allTypePos >= 0) {
                        resultDataList.get(allTypePos).items.add(model);
                    }
                    resultData.items.add(model);
                }
                break;
            // The "all" tab receives only the unfiltered message preview (chatRecords), while the chat
            // tab receives the filtered list (atRecords). Chat results get no requestId and no setEnd call here.
            case 2:
                // chatRecords go only into the aggregated tab and are skipped entirely when it is
                // absent.
                if (allTypePos >= 0) {
                    for (SearchChatRecordModel chatRecordModel : vo.chatNewResult.chatRecords) {
                        SearchComplexModel resultModel = new SearchComplexModel(chatRecordModel);
                        resultDataList.get(allTypePos).items.add(resultModel);
                    }
                }
                // atRecords always feed the chat tab, whether or not an aggregated tab exists.
                for (SearchChatRecordModel chatRecordModel : vo.chatNewResult.atRecords) {
                    SearchComplexModel resultModel = new SearchComplexModel(chatRecordModel);
                    resultData.items.add(resultModel);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only the entry whose type equals the visible tab's type is examined; all others are skipped.
     */
    private void updateEmptyState() {
        for (SearchResultData resultData : resultDataList) {
            // Compares an int field with the boxed list entry, which unboxes to a numeric
            // comparison.
            if (resultData.type != tabTypes.get(viewPager.getCurrentItem())) {
                continue;
            }
            // The empty tip is shown only when the tab has no items and a keyword exists.
            if (CollectionUtils.isEmpty(resultData.items) && !TextUtils.isEmpty(keyword)) {
                // Group tabs and the custom tab never show the empty tip even with no items.
                if (!(resultData.type == 3 || resultData.customModel != null)) {
                    // The tip text uses the visible position, which matches this entry because
                    // tabTypes and resultDataList are aligned.
                    emptyTipView.setText(getEmptyTip(viewPager.getCurrentItem()));
                    emptySearchView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptySearchView.setVisibility(View.GONE);
                }
            } else {
                emptySearchView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the tab's format string with the current trimmed text; the custom tab's emptyTip is
     * "", which formats to "".
     */
    private String getEmptyTip(int position) {
        return String.format(resultDataList.get(position).emptyTip, searchWidget.getSearchText().trim());
    }

    /**
     * Called when the search produced nothing to show; an empty keyword returns to history,
     * otherwise the generic empty view appears.
     */
    @Override
    public void showEmptyView() {
        super.showEmptyView();
        if (TextUtils.isEmpty(keyword)) {
            // 显示历史记录
            showSearchOrHistory(true);
            presenter.getSearchHistoryList();
        } else {
            // 显示空view
            emptyView.setVisibility(View.VISIBLE);
            // Paging is re-enabled here too, because a load-more may have disabled it before the
            // empty response.
            enableCurrentPageable();
        }
    }

    /**
     * Stored and handed to the aggregated and staff adapters when their pages are built; set it
     * before the pages exist.
     */
    public void setOnStaffOperateListener(SearchComplexSearchStaffResultAdapter.OnStaffOperateListener listener) {
        this.staffOperateListener = listener;
    }

    /**
     * Stored and handed to every adapter and the chat view when pages are built.
     */
    public void setContactSearchListener(OnContactSearchListener listener) {
        this.contactSearchListener = listener;
    }

    /**
     * Shows stored history tags unless the list is empty or a debounced search is queued, in which
     * case the panel is hidden.
     */
    public void showHistoryTags(List<HistorySearchModel> historyList) {
        historyTagList.clearAllTag();
        // A null list and an empty list are treated the same.
        if (historyList == null || historyList.size() == 0 || searchPending) {
            historyView.setVisibility(View.GONE);
            return;
        }
        historyView.setVisibility(View.VISIBLE);
        // Each history entry becomes one tag with its avatar, name as title, avatar type and
        // payload.
        List<TagItem> tagItems = new ArrayList<>(historyList.size());
        for (HistorySearchModel historySearchModel : historyList) {
            TagItem tag = new TagItem();
            tag.setAvatar(historySearchModel.getAvatar());
            tag.setTitle(historySearchModel.getName());
            tag.setAvatarType(historySearchModel.getAvatarType());
            tag.setPayload(historySearchModel.getPayload());
            tagItems.add(tag);
        }
        // Cleared again right before adding, so tags added by another call in between are not
        // duplicated.
        historyTagList.clearAllTag();
        historyTagList.addTags(tagItems);
    }

    /**
     * Like showHistoryTags but ignores searchPending and never makes the panel visible; it only
     * hides it when the list is empty.
     */
    public void refreshHistoryTags(List<HistorySearchModel> historyList) {
        historyTagList.clearAllTag();
        // An empty list hides the panel and leaves no tags.
        if (historyList == null || historyList.size() == 0) {
            historyView.setVisibility(View.GONE);
            return;
        }
        List<TagItem> tagItems = new ArrayList<>(historyList.size());
        for (HistorySearchModel historySearchModel : historyList) {
            TagItem tag = new TagItem();
            tag.setAvatar(historySearchModel.getAvatar());
            tag.setTitle(historySearchModel.getName());
            tag.setAvatarType(historySearchModel.getAvatarType());
            tag.setPayload(historySearchModel.getPayload());
            tagItems.add(tag);
        }
        historyTagList.clearAllTag();
        historyTagList.addTags(tagItems);
    }

    /**
     * Returns the first matching position, so with duplicate types the later ones are never found;
     * -1 when absent.
     */
    private int indexOfTabType(int tabType) {
        for (int i = 0; i < tabTypes.size(); i++) {
            if (tabTypes.get(i) == tabType) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Passes the keyword to every CustomSearchView page that has already been cached.
     */
    public void setCustomTabKeyword(String keyword) {
        for (int i = 0; i < tabTypes.size(); i++) {
            // Pages not yet instantiated return null and are skipped by the instanceof check.
            View view = pagerAdapter.getPageableView(tabTypes.get(i));
            if (view instanceof CustomSearchView) {
                ((CustomSearchView)view).setKeyword(keyword);
            }
        }
    }

    /**
     * Does nothing if the web service is missing or no AI URL is configured.
     */
    private void openAiSearchPage() {
        WebService webService = BundlePlatform.getService(WebService.class);
        if (webService != null && !TextUtils.isEmpty(aiSearchUrl)) {
            // buildUpon keeps any query the configured URL already has and appends scene=search
            // after it.
            Uri.Builder builder = Uri.parse(aiSearchUrl).buildUpon();
            builder.appendQueryParameter("scene", "search");
            webService.openUrl(builder.build().toString());
        }
    }

    /**
     * One tab's state: title, type code, the mutable item list shared with its adapter, a format
     * string for the empty tip, and the custom model for the custom tab.
     */
    static class SearchResultData {
        String title;
        int type;
        List<SearchComplexModel> items;
        String emptyTip;
        CustomSearchModel customModel;

        /**
         * Takes the item list as given; the two convenience constructors always pass a new empty
         * list.
         */
        SearchResultData(String title, int type, String emptyTip, List<SearchComplexModel> items,
            CustomSearchModel customModel) {
            this.title = title;
            this.type = type;
            this.emptyTip = emptyTip;
            this.items = items;
            this.customModel = customModel;
        }

        /**
         * Built-in tabs: no custom model, and emptyTip is a format string filled with the search
         * text.
         */
        SearchResultData(String title, int type, String emptyTip) {
            this(title, type, emptyTip, new ArrayList<>(), null);
        }

        /**
         * Custom tab: emptyTip is "" and the model carries the tab's title, index and URL.
         */
        SearchResultData(String title, int type, CustomSearchModel model) {
            this(title, type, "", new ArrayList<>(), model);
        }
    }

    /**
     * Pages are cached by tab type rather than position, so lookups work by type; the chat tab's
     * wrapper is cached, not its inner recycler.
     */
    class ViewPagerAdapter extends PagerAdapter {
        /**
         * Refers to the same list as resultDataList after construction and after every update.
         */
        private List<SearchResultData> resultData;
        // 缓存View
        private final SparseArray<View> viewCache;

        /**
         * Initial capacity 5 matches the five built-in tab types; the SparseArray grows if the
         * custom tab is added.
         */
        private ViewPagerAdapter(List<SearchResultData> resultData) {
            this.resultData = resultData;
            viewCache = new SparseArray<>(5);
        }

        /**
         * Builds the page for a position according to its tab type, caches it by type and adds it
         * to the container.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Built for every position, then discarded unused for the chat and custom tabs, which
            // return their own views.
            TaurusPageableRecyclerView recyclerView = new TaurusPageableRecyclerView(container.getContext());
            // Turns off loading toward the top of the list, leaving only load-more at the bottom.
            recyclerView.setUpsideLoadEnd(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(container.getContext()));
            // The position-to-type lookup uses tabTypes, which is aligned with resultData.
            int tabType = tabTypes.get(position);
            if (tabType == 8) {
                bindAllResults(recyclerView, position);
            } else if (tabType == 1) {
                bindStaffResults(recyclerView, position);
            } else if (tabType == 2) {
                // The chat tab gets a header with filters above its list; its load-more disables
                // the inner recycler and requests more chat results.
                ChatMessageResultView messageResultView = new ChatMessageResultView(container.getContext(), presenter);
                // The chat list is bound to the same items list that fillResultData appends to.
                messageResultView.initRecyclerView(resultData.get(position).items,
                    (nextPageableRecyclerView) -> onChatLoadMore(messageResultView.pageableRecyclerView,
                        nextPageableRecyclerView),
                    contactSearchListener);
                // The wrapper is cached, and getPageableView unwraps it when a recycler is needed.
                viewCache.put(tabType, messageResultView);
                container.addView(messageResultView);
                return messageResultView;
            } else if (tabType == 3) {
                bindGroupResults(recyclerView, position);
            } else if (tabType == 0) {
                bindOrgResults(recyclerView, position);
            } else {
                // appSearch 专属TAB
                CustomSearchView customSearchView = new CustomSearchView(context);
                // Any type other than 8, 1, 2, 3 and 0 gets a full-size CustomSearchView.
                customSearchView.setLayoutParams(
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Cached by type, so onPageSelected and setCustomTabKeyword can reach it.
                viewCache.put(tabType, customSearchView);
                container.addView(customSearchView);
                return customSearchView;
            }
            // Built-in list tabs share this tail: cache by type, attach, and return the recycler
            // as the page key.
            viewCache.put(tabType, recyclerView);
            container.addView(recyclerView);
            return recyclerView;
        }

        /**
         * Disables paging on the chat recycler so repeated scroll events don't fire duplicate
         * requests until enableCurrentPageable runs.
         */
        private void onChatLoadMore(TaurusPageableRecyclerView lastPageableRecyclerView,
            TaurusPageableRecyclerView nextPageableRecyclerView) {
            lastPageableRecyclerView.setPageable(false);
            presenter.searchChatSearchResult(keyword, false);
        }

        /**
         * Performs the same two steps as onChatLoadMore.
         */
        private void loadMoreChatResults(
            TaurusPageableRecyclerView pageableRecyclerView, TaurusPageableRecyclerView nextPageableRecyclerView) {
            pageableRecyclerView.setPageable(false);
            presenter.searchChatSearchResult(keyword, false);
        }

        /**
         * all 页面只有一页数据
         */
        private void bindAllResults(TaurusPageableRecyclerView recyclerView, int position) {
            // The aggregated adapter gets no load-more listener because this tab holds a single
            // page of results.
            SearchComplexSearchAllResultAdapter adapter =
                new SearchComplexSearchAllResultAdapter(resultData.get(position).items);
            adapter.setOnContactSearchListener(contactSearchListener);
            adapter.setOnStaffOperateListener(staffOperateListener);
            adapter.setOnMoreContactClickListener(moreContactClickListener);
            recyclerView.setAdapter(adapter);
            // The session id is read when the page is built, so a later session change is not seen
            // by this adapter.
            adapter.setSessionId(presenter.sessionId);
        }

        /**
         * Staff tab: load-more disables paging and asks the presenter for the next staff page with
         * the current keyword.
         */
        private void bindStaffResults(TaurusPageableRecyclerView recyclerView, int position) {
            SearchComplexSearchStaffResultAdapter adapter =
                new SearchComplexSearchStaffResultAdapter(resultData.get(position).items);
            // The lambda captures this recycler so the right view is disabled while loading.
            recyclerView.setOnLoadMoreListener(
                (nextPageableRecyclerView) -> loadMoreStaffResults(recyclerView, nextPageableRecyclerView));
            adapter.setOnContactSearchListener(contactSearchListener);
            adapter.setOnStaffOperateListener(staffOperateListener);
            recyclerView.setAdapter(adapter);
            adapter.setSessionId(presenter.sessionId);
        }

        /**
         * Disabling paging first prevents repeat triggers; enableCurrentPageable turns it back on
         * after the next bindData or empty response.
         */
        private void loadMoreStaffResults(
            TaurusPageableRecyclerView pageableRecyclerView, TaurusPageableRecyclerView nextPageableRecyclerView) {
            // The keyword is read when the load starts, so edits before that change what is
            // loaded.
            pageableRecyclerView.setPageable(false);
            presenter.loadMoreStaffSearchResult(keyword);
        }

        /**
         * Org tab: same load-more pattern as staff, without the staff operation listener.
         */
        private void bindOrgResults(TaurusPageableRecyclerView recyclerView, int position) {
            SearchComplexSearchOrgResultAdapter adapter =
                new SearchComplexSearchOrgResultAdapter(resultData.get(position).items);
            recyclerView.setOnLoadMoreListener(
                (nextPageableRecyclerView) -> loadMoreOrgResults(recyclerView, nextPageableRecyclerView));
            adapter.setOnContactSearchListener(contactSearchListener);
            recyclerView.setAdapter(adapter);
            adapter.setSessionId(presenter.sessionId);
        }

        private void loadMoreOrgResults(
            TaurusPageableRecyclerView pageableRecyclerView, TaurusPageableRecyclerView nextPageableRecyclerView) {
            pageableRecyclerView.setPageable(false);
            presenter.loadMoreOrganizationSearchResult(keyword);
        }

        /**
         * Group tab: the adapter starts with no list and receives the keyword and items through
         * updateData.
         */
        private void bindGroupResults(TaurusPageableRecyclerView recyclerView, int position) {
            // showPublicGroupSearch is turned on for every group adapter built here.
            SearchComplexSearchGroupResultAdapter adapter = new SearchComplexSearchGroupResultAdapter(null);
            adapter.showPublicGroupSearch = true;
            // Binds the same items list that fillResultData appends to.
            adapter.updateData(keyword, resultData.get(position).items);
            recyclerView.setOnLoadMoreListener(
                (nextPageableRecyclerView) -> loadMoreGroupResults(recyclerView, nextPageableRecyclerView));
            adapter.setOnContactSearchListener(contactSearchListener);
            recyclerView.setAdapter(adapter);
            adapter.setSessionId(presenter.sessionId);
        }

        /**
         * Same disable-then-request pattern as staff and org.
         */
        private void loadMoreGroupResults(
            TaurusPageableRecyclerView pageableRecyclerView, TaurusPageableRecyclerView nextPageableRecyclerView) {
            pageableRecyclerView.setPageable(false);
            presenter.loadMoreGroupSearchResult(keyword);
        }

        /**
         * Builds a plain chat adapter on a bare recycler with the chat load-more listener.
         */
        private void bindChatResults(TaurusPageableRecyclerView recyclerView, int position) {
            SearchComplexSearchChatResultAdapter adapter =
                new SearchComplexSearchChatResultAdapter(resultData.get(position).items);
            recyclerView.setOnLoadMoreListener(
                (nextPageableRecyclerView) -> loadMoreChatResults(recyclerView, nextPageableRecyclerView));
            adapter.setOnContactSearchListener(contactSearchListener);
            recyclerView.setAdapter(adapter);
        }

        /**
         * Removes the view from the container; the cache entry for its type is left in place.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object returned by instantiateItem is the page view itself, so it can be removed
            // directly.
            container.removeView((View)object);
        }

        /**
         * Tab titles come from SearchResultData.title, which is "" when the resource id is not
         * positive.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return resultData.get(position).title;
        }

        /**
         * A null list gives zero pages.
         */
        @Override
        public int getCount() {
            return resultData == null ? 0 : resultData.size();
        }

        /**
         * Used for resets; passing no totals makes the chat header hide its count and gives the
         * aggregated adapter null totals.
         */
        public void setResultData(List<SearchResultData> resultData) {
            updateResultData(resultData, null);
        }

        /**
         * Iterates the outer resultDataList by index but reads items from the passed list, which
         * works because both are the same list in every call here.
         */
        public void updateResultData(List<SearchResultData> resultData, SearchComplexSearchVO.TotalSize totalSize) {
            this.resultData = resultData;
            // Tabs whose page is not cached are skipped and get their data when the page is built.
            for (int i = 0; i < resultDataList.size(); i++) {
                View view = getCachedView(resultDataList.get(i).type);
                if (view != null) {
                    // Recycler pages update their adapter; the chat wrapper updates its own
                    // adapter and header.
                    if (view instanceof TaurusPageableRecyclerView) {
                        RecyclerView.Adapter adapter = ((TaurusPageableRecyclerView)view).getAdapter();
                        // The aggregated adapter may match both checks, so it gets new items and
                        // the totals.
                        if (adapter instanceof SearchComplexSearchResultBaseAdapter) {
                            ((SearchComplexSearchResultBaseAdapter)adapter).updateData(keyword, resultData.get(i).items);
                        }
                        // Only the aggregated adapter takes totals; per-type adapters ignore them.
                        if (adapter instanceof SearchComplexSearchAllResultAdapter) {
                            ((SearchComplexSearchAllResultAdapter)adapter).setTotalSize(totalSize);
                        }
                    } else if (view instanceof ChatMessageResultView) {
                        ((ChatMessageResultView)view).setData(keyword, resultData.get(i).items, totalSize);
                    }
                }
            }
        }

        /**
         * Returns the scrolling recycler for list tabs and the chat tab, and the cached view
         * itself (or null) for anything else.
         */
        public View getPageableView(int type) {
            View view = viewCache.get(type);
            // The cast changes nothing at runtime; the same view is returned.
            if (view instanceof TaurusPageableRecyclerView) {
                return (TaurusPageableRecyclerView)view;
            } else if (view instanceof ChatMessageResultView) {
                return ((ChatMessageResultView)view).pageableRecyclerView;
            } else {
                // Covers the custom tab's view and a type with no cached page, which gives null.
                return view;
            }
        }

        /**
         * Unlike getPageableView, this returns the chat wrapper itself, which updateResultData
         * needs to call setData.
         */
        public View getCachedView(int type) {
            return viewCache.get(type);
        }

        /**
         * Pages are their own keys, so identity comparison is enough.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Chat tab page: a header with result count, help link and filter toolbar, above a pageable
     * list; filter edits are written into the presenter's chat filter condition and each change
     * triggers a fresh chat search.
     */
    public class ChatMessageResultView extends LinearLayout {
        View headView;
        TextView mTextView;
        View chatFilter;
        View filterToolbar;
        TaurusPageableRecyclerView pageableRecyclerView;

        View resetChatFilter;

        TextView filterConversation;
        TextView filterSender;
        TextView filterTime;
        IconFontImageView mArrowIcon;

        SearchComplexSearchPresenter presenter;
        private ContactSelectParam contactSelectParam;
        /**
         * Passed as the excluded ids when opening the conversation picker.
         */
        private Set<String> conversationIds = new HashSet<>();
        /**
         * Start of the date range picked in the first of the two pickers; it defaults to now until
         * a start date is chosen.
         */
        Date startDate = new Date();

        /**
         * The presenter parameter is stored in this class's own field and used by every filter
         * action.
         */
        public ChatMessageResultView(Context context, SearchComplexSearchPresenter presenter) {
            super(context);
            this.setOrientation(VERTICAL);
            // LayoutTransition animates the filter toolbar appearing and disappearing inside this
            // vertical layout.
            LayoutTransition transition = new LayoutTransition();
            this.setLayoutTransition(transition);
            this.presenter = presenter;

            // The header is inflated into this layout but attached explicitly with match-parent
            // width and wrap-content height.
            headView = LayoutInflater.from(context).inflate(R.layout.activity_chat_head, this, false);
            String gotoHelpPageUrl = FlavorConfigUtils.getStringConfig(R.string.search_chat_tips_page_url);
            TextView mTipsTextView = (TextView)headView.findViewById(R.id.secret_btn);
            // The help link is shown only when the secret feature reports it is enabled; otherwise
            // it is hidden.
            if (DSecretInterfaceManager.getInstance().isSecretEnabled()) {
                mTipsTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gotoHelpPage(context, gotoHelpPageUrl);
                    }
                });
            } else {
                mTipsTextView.setVisibility(View.GONE);
            }
            // The header goes first, so the list added at the end sits below it.
            addView(headView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mTextView = (TextView)headView.findViewById(R.id.text_num);
            chatFilter = (View)headView.findViewById(R.id.chat_filter);
            filterToolbar = (View)headView.findViewById(R.id.filter_toolbar);
            filterConversation = (TextView)headView.findViewById(R.id.filter_conversation);
            resetChatFilter = (View)headView.findViewById(R.id.reset_chat_filter);
            filterSender = (TextView)headView.findViewById(R.id.filter_sender);
            mArrowIcon = (IconFontImageView)headView.findViewById(R.id.arrow_info);
            filterTime = (TextView)headView.findViewById(R.id.filter_time);
            // Reset asks the presenter to clear its filter, then refreshFilterLabels runs a new
            // search and redraws the labels.
            resetChatFilter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.resetChatFilter();
                    refreshFilterLabels();
                }
            });

            // With the filter feature off, the filter button is made invisible while keeping its
            // space in the header.
            if (!SearchConfigUtil.isEnabled(SearchConfigUtil.KEY_CHAT_FILTER)) {
                chatFilter.setVisibility(View.INVISIBLE);
            }
            // Toggles the toolbar and swaps the arrow icon between up and down to match.
            chatFilter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    traceFilterClick("messageFilterClick_filter");
                    // Only GONE counts as hidden; the toolbar is toggled between GONE and VISIBLE.
                    if (filterToolbar.getVisibility() == View.GONE) {
                        filterToolbar.setVisibility(View.VISIBLE);
                        mArrowIcon.setIconFont(
                            DinggovAppContext.getApplication().getString(R.string.taurus_v2_icon_smallup_fill));
                    } else {
                        mArrowIcon.setIconFont(
                            DinggovAppContext.getApplication().getString(R.string.taurus_v2_icon_smalldown_fill));
                        filterToolbar.setVisibility(View.GONE);
                    }
                }
            });
            // Each filter chip logs its own trace name before opening its picker.
            filterConversation.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    traceFilterClick("messageFilterClick_conversation");
                    openConversationSelect(v.getContext());
                }
            });
            filterSender.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    traceFilterClick("messageFilterClick_contact");
                    openSenderSelect(v.getContext());
                }
            });
            filterTime.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    traceFilterClick("messageFilterClick_times");
                    openTimePicker(v.getContext(), true);
                }
            });
            // Built last so it sits under the header; the pager adapter binds its adapter later
            // through initRecyclerView.
            pageableRecyclerView = new TaurusPageableRecyclerView(context);
            // Same top-loading setting as the other result lists.
            pageableRecyclerView.setUpsideLoadEnd(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            pageableRecyclerView.setLayoutManager(layoutManager);
            addView(pageableRecyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        /**
         * Every filter trace carries the presenter's current session id.
         */
        private void traceFilterClick(String clickName) {
            HashMap<String, String> properties = new HashMap<>();
            properties.put("sessionId", presenter.sessionId);
            TraceUtils.logEventWithProperties("search_message_filter", clickName, properties);
        }

        /**
         * Starts a new chat search with the current filter, then syncs the reset button and the
         * three filter chips to that filter's state.
         */
        private void refreshFilterLabels() {
            // The true flag is passed for filter changes, whereas load-more passes false.
            presenter.searchChatSearchResult(keyword, true);
            // Reset stays INVISIBLE rather than GONE so the header layout does not shift.
            if (presenter.needReset()) {
                resetChatFilter.setVisibility(View.VISIBLE);
            } else {
                resetChatFilter.setVisibility(View.INVISIBLE);
            }
            // The conversation chip shows the selected count, for example 3 selected conversations
            // formats the count 3 into its label.
            if (!presenter.mChatFilterCondition.selectedModels.isEmpty()) {
                filterConversation.setText(DinggovAppContext.getApplication().getString(R.string.filter_conversation_select,
                    presenter.mChatFilterCondition.selectedModels.size()));
                filterConversation.setTextColor(
                    DinggovAppContext.getApplication().getResources().getColor(R.color.search_select_color));
                filterConversation.setBackgroundResource(R.drawable.bg_blue_tag);
            } else {
                filterConversation.setBackgroundResource(R.drawable.bg_gray_tag);
                filterConversation.setText(DinggovAppContext.getApplication().getString(R.string.filter_conversation));
                filterConversation.setTextColor(
                    DinggovAppContext.getApplication().getResources().getColor(R.color.search_unselect_color));
            }
            // The sender chip counts presenter's conversationIds list, which applySenderSelection
            // fills with user ids.
            if (!presenter.mChatFilterCondition.conversationIds.isEmpty()) {
                filterSender.setBackgroundResource(R.drawable.bg_blue_tag);
                filterSender.setText(DinggovAppContext.getApplication().getString(R.string.filter_sender_select,
                    presenter.mChatFilterCondition.conversationIds.size()));
                filterSender.setTextColor(
                    DinggovAppContext.getApplication().getResources().getColor(R.color.search_select_color));
            } else {
                filterSender.setBackgroundResource(R.drawable.bg_gray_tag);
                filterSender.setText(DinggovAppContext.getApplication().getString(R.string.filter_sender));
                filterSender.setTextColor(
                    DinggovAppContext.getApplication().getResources().getColor(R.color.search_unselect_color));
            }
            // A time range counts as set when the start value is above zero; the label shows
            // lastUpdateTime as the start and createTime as the end.
            if (presenter.mChatFilterCondition.lastUpdateTime > 0) {
                filterTime.setBackgroundResource(R.drawable.bg_blue_tag);
                filterTime.setText(DinggovAppContext.getApplication()
                    .getString(R.string.filter_time_select, formatDate(presenter.mChatFilterCondition.lastUpdateTime),
                        formatDate(presenter.mChatFilterCondition.createTime)));
                filterTime.setTextColor(
                    DinggovAppContext.getApplication().getResources().getColor(R.color.search_select_color));
            } else {
                filterTime.setBackgroundResource(R.drawable.bg_gray_tag);
                filterTime.setText(DinggovAppContext.getApplication().getString(R.string.filter_time));
                filterTime.setTextColor(
                    DinggovAppContext.getApplication().getResources().getColor(R.color.search_unselect_color));
            }
        }

        /**
         * Builds a formatter from the date pattern resource with the device locale on each call.
         */
        private String formatDate(long timestamp) {
            SimpleDateFormat timeFormat = new SimpleDateFormat(
                DinggovAppContext.getApplication().getString(R.string.time_ymd2), Locale.getDefault());
            return timeFormat.format(timestamp);
        }

        /**
         * Opens the picker with the current conversation selection pre-filled; it finishes on
         * select only when something was already selected.
         */
        private void openConversationSelect(Context context) {
            ContactSelectService contactSelectService = BundlePlatform.getService(ContactSelectService.class);
            if (contactSelectService != null) {
                // The picker reports back through onConversationSelected, which handles only the
                // finish event.
                contactSelectParam = new ContactSelectParam.Builder()
                    .setBizScene("search-chatFilterChat")
                    .setFinishOnSelect(!presenter.mChatFilterCondition.selectedModels.isEmpty())
                    .setConversations(presenter.mChatFilterCondition.selectedModels)
                    // select type 4 picks conversations
                    .setCorpId("SEARCH_SELECT_CONVERSATION")
                    .setSourceType(4)
                    .setExcludedIds(new ArrayList<String>(conversationIds))
                    .setEventHandler(event -> onConversationSelected(event))
                    .build();
                // Nothing opens when the contact select service is unavailable.
                contactSelectService.showContactSelect(context, contactSelectParam);
            }
        }

        /**
         * Returns false for every event, including the finish event it handles.
         */
        private boolean onConversationSelected(Event event) {
            // Other event types from the picker are ignored.
            if (TextUtils.equals(event.type, "EVENT_SELECT_FINISH")) {
                List<ContactSelectModel> contacts = (List<ContactSelectModel>)event.data;
                applyConversationSelection(contacts);
            }
            // The return value is the same whether or not the selection was applied.
            return false;
        }

        /**
         * Replaces the conversation filter with the picked contacts, then refreshes labels and
         * searches again; an empty or null pick clears the filter.
         */
        private void applyConversationSelection(List<ContactSelectModel> contacts) {
            // Cleared first, so picking nothing leaves no conversation filter.
            presenter.mChatFilterCondition.selectedModels.clear();
            // Each contact becomes at most one selection entry, depending on its conversation's
            // type and tag.
            if (!CollectionUtils.isEmpty(contacts)) {
                List<ConversationSelectModel> selectModels = new ArrayList<>();
                // Example: a contact whose conversation has type 2 and tag 4 is dropped; type 2
                // with tag 0 is kept without a user; type 1 with tag 0 is kept with a user.
                for (ContactSelectModel model : contacts) {
                    // conversations tagged 4 are filtered out
                    if (model.getConversation() != null && model.getConversation().type() != 1) {
                        // Conversations other than type 1 are kept only when their tag is not 4,
                        // and carry no user.
                        if (model.getConversation().tag() != 4L && model.getConversation() != null) {
                            selectModels.add(new ConversationSelectModel(model.getConversation(), null));
                        }
                    } else if (model.getConversation() != null && model.getConversation().tag() == 4L) {
                        continue;
                    } else {
                        // Reached for a null conversation or a type-1 conversation not tagged 4;
                        // each is stored with a user.
                        if (model.getUser() != null) {
                            selectModels.add(new ConversationSelectModel(model.getConversation(), model.getUser()));
                        } else {
                            // With no user on the model, one is built from the contact select
                            // object's id, avatar, name and memo name.
                            User user = new User();
                            user.accountId = model.getContactSelectObject().getUserId();
                            user.avatar = model.getContactSelectObject().getAvatar();
                            user.name = model.getContactSelectObject().getName();
                            user.memo = model.getContactSelectObject().getMemoName();
                            selectModels.add(new ConversationSelectModel(model.getConversation(), user));
                        }
                    }
                }
                // Added in picker order.
                presenter.mChatFilterCondition.selectedModels.addAll(selectModels);
            }
            // Refreshes even when nothing was picked, so clearing the selection also reruns the
            // search.
            refreshFilterLabels();
        }

        /**
         * Opens a staff-only picker pre-filled with the current sender ids, finishing on select
         * only when senders were already chosen.
         */
        private void openSenderSelect(Context context) {
            // Passed as an empty exclusion list, so no users are excluded.
            List<String> contactIds = new ArrayList<>();
            // The sender picker shares the same corp id value as the conversation picker.
            ContactSelectParam.Builder builder = new ContactSelectParam.Builder();
            // select type 2 with onlyStaff lists users alone
            builder.setSourceType(2)
                .setFinishOnSelect(!presenter.mChatFilterCondition.conversationIds.isEmpty())
                .setSelectedUsers(presenter.mChatFilterCondition.conversationIds)
                .setBizScene("search-chatFilterSender")
                .setOnlyStaff(true)
                .setCorpId("SEARCH_SELECT_CONVERSATION")
                .setExcludedIds(contactIds)
                .setEventHandler(event -> onSenderSelected(event));
            // Nothing opens when the contact select service is unavailable.
            ContactSelectService contactSelectService = BundlePlatform.getService(ContactSelectService.class);
            if (contactSelectService != null) {
                contactSelectService.showContactSelect(context, builder.build());
            }
        }

        /**
         * Like onConversationSelected, applies the finish event and returns false for every event.
         */
        private boolean onSenderSelected(Event event) {
            if (TextUtils.equals(event.type, "EVENT_SELECT_FINISH")) {
                List<ContactSelectModel> contacts = (List<ContactSelectModel>)event.data;
                applySenderSelection(contacts);
            }
            return false;
        }

        /**
         * Opens a date-only picker; the first call (startTime true) picks the start, and its
         * callback opens a second picker for the end date.
         */
        private void openTimePicker(Context context, boolean startTime) {
            if (context instanceof Activity) {
                KeyBoardUtils.hideKeyboard((Activity)context);
            }
            // The chosen start is kept in startDate between the two pickers.
            TaurusTimePickerBuilder builder =
                new TaurusTimePickerBuilder(context, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // The range is applied only after the end picker returns; cancelling
                        // either picker changes nothing.
                        if (startTime) {
                            startDate = date;
                            openTimePicker(context, false);
                        } else {
                            // Stretches the range to whole days: start at 00:00:00 and end at
                            // 23:59:59, so picking one day for both gives an end about 86,399
                            // seconds after the start.
                            long endMillis = getEndTime(date).getTime();
                            long startMillis = getStartTime(startDate).getTime();
                            // An end not after the start shows an error toast and leaves the
                            // filter unchanged.
                            if (endMillis > startMillis) {
                                presenter.mChatFilterCondition.lastUpdateTime = startMillis;
                                presenter.mChatFilterCondition.createTime = endMillis;
                                refreshFilterLabels();
                            } else {
                                ToastUtil.showToast(DinggovAppContext.getApplication(),
                                    DinggovAppContext.getApplication().getString(R.string.date_error));
                            }
                        }
                    }
                }).setType(new boolean[] {true, true, true, false, false, false})
                    .setChainStyle(PickerOptions.ChainStyle.PACKED)
                    .setCyclic(false)
                    .setOutsideCancelable(true);
            // The title text tells the user which end of the range is being picked.
            if (startTime) {
                builder.setTitleText(String.valueOf(DinggovAppContext.getApplication().getText(R.string.select_start_time)));
            } else {
                builder.setTitleText(String.valueOf(DinggovAppContext.getApplication().getText(R.string.select_end_time)));
            }

            // No lower bound, and the upper bound is today, so future dates cannot be picked.
            builder.setRangeDate(null, CalendarUtils.toCalendar(new Date()));
            TaurusTimePickerView timePickerView = builder.build();
            // Both pickers open on today's date, whichever end is being chosen.
            timePickerView.setDate(CalendarUtils.toCalendar(new Date()));
            timePickerView.show();
        }

        /**
         * Moves a date to 00:00:00 on the same day in the device time zone; null gives the epoch.
         */
        public Date getStartTime(Date date) {
            // startDate starts as the current date, so this branch applies only if a null date is
            // passed in.
            if (date == null) {
                return new Date(0);
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            return calendar.getTime();
        }

        /**
         * Moves a date to 23:59:59 on the same day; unlike getStartTime it has no null check.
         */
        public Date getEndTime(Date date) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            return calendar.getTime();
        }

        /**
         * Replaces the sender filter with the user ids of the picked contacts, then refreshes
         * labels and searches again.
         */
        private void applySenderSelection(List<ContactSelectModel> contacts) {
            List<String> idList = new ArrayList<>();
            // Contacts without a contact select object are skipped, so the count shown can be
            // smaller than the number picked.
            for (ContactSelectModel contactSelectModel : contacts) {
                if (contactSelectModel.getContactSelectObject() != null) {
                    idList.add(contactSelectModel.getContactSelectObject().getUserId());
                }
            }
            // Clear and add keep the same list object inside the presenter's filter condition.
            presenter.mChatFilterCondition.conversationIds.clear();
            presenter.mChatFilterCondition.conversationIds.addAll(idList);
            refreshFilterLabels();
        }

        /**
         * Navigates to the help URL, copying each query parameter into a Bundle when the URL has
         * any.
         */
        void gotoHelpPage(Context context, String url) {
            NavService baseService = BundlePlatform.getService(NavService.class);
            if (null != baseService) {
                Uri uri = Uri.parse(url);
                // Each name's first value is taken, so a repeated parameter keeps only its first
                // value.
                Set<String> set = uri.getQueryParameterNames();
                // A URL with no query uses the plain navigate call instead.
                if (!set.isEmpty()) {
                    Bundle bundle = new Bundle();
                    for (String key : set) {
                        bundle.putString(key, uri.getQueryParameter(key));
                    }
                    baseService.navigateWithBundle(context, uri, bundle);
                } else {
                    baseService.navigate(context, uri);
                }
            }
        }

        /**
         * Refreshes the chat list and the header count; null totals or a negative chat count hide
         * the count.
         */
        public void setData(
            String keyword, List<SearchComplexModel> data, SearchComplexSearchVO.TotalSize totalSize) {
            // Before initRecyclerView has set an adapter, the list update is skipped but the
            // header count still updates.
            RecyclerView.Adapter adapter = pageableRecyclerView.getAdapter();
            if (adapter instanceof SearchComplexSearchResultBaseAdapter) {
                ((SearchComplexSearchResultBaseAdapter)adapter).updateData(keyword, data);
            }
            // Zero still shows, so a search with no chat hits displays a count of 0.
            if (null != totalSize && totalSize.chatCount >= 0) {
                mTextView
                    .setText(DinggovAppContext.getApplication().getString(R.string.search_chat_num, totalSize.chatCount));
                mTextView.setVisibility(View.VISIBLE);
            } else {
                mTextView.setVisibility(View.GONE);
            }
        }

        /**
         * Called once by the pager adapter right after construction; the adapter shares the data
         * list that fillResultData later appends to.
         */
        public void initRecyclerView(List<SearchComplexModel> data,
            TaurusPageableRecyclerView.OnLoadMoreListener loadMoreListener, OnContactSearchListener contactSearchListener) {
            // The session id is read once here, so this adapter keeps the session that was current
            // when the page was built.
            SearchComplexSearchChatResultAdapter adapter = new SearchComplexSearchChatResultAdapter(data);
            pageableRecyclerView.setOnLoadMoreListener(loadMoreListener);
            adapter.setOnContactSearchListener(contactSearchListener);
            pageableRecyclerView.setAdapter(adapter);
            adapter.setSessionId(presenter.sessionId);
        }
    }
}
