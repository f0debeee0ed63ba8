/*
 * Runs a single-category search screen. readArguments pulls the category, keyword and org codes
 * from a Bundle and builds the SearchComplexSearchModel, createAdapter picks a list adapter for
 * that category, and search dispatches to the matching model query. Each query runs on the shared
 * IO pool, is delivered on the main thread and is tracked in one CompositeDisposable that
 * onCleared disposes. Success handlers refill the shared results list and publish it through
 * resultsData, while failures and null results set emptyData. readArguments must run before
 * search, because searchModel is only created there.
 */
package com.alibaba.taurus.components.categorysearch;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.taurus.components.complexsearch.SearchComplexSearchModel;
import com.alibaba.taurus.components.complexsearch.SearchComplexSearchView;
import com.alibaba.taurus.components.complexsearch.adapter.SearchComplexSearchChatResultAdapter;
import com.alibaba.taurus.components.complexsearch.adapter.SearchComplexSearchGroupResultAdapter;
import com.alibaba.taurus.components.complexsearch.adapter.SearchComplexSearchOrgResultAdapter;
import com.alibaba.taurus.components.complexsearch.adapter.SearchComplexSearchResultBaseAdapter;
import com.alibaba.taurus.components.complexsearch.adapter.SearchComplexSearchStaffResultAdapter;
import com.alibaba.taurus.constant.SearchCategoryType;
import com.alibaba.taurus.model.GroupList;
import com.alibaba.taurus.model.OrganizationItem;
import com.alibaba.taurus.models.SearchComplexModel;
import com.alibaba.taurus.models.SearchComplexSearchVO;
import com.alibaba.taurus.models.local.LocalStaff;
import com.alibaba.taurus.search.kit.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CategorySearchViewModel extends AndroidViewModel {


  private static final String TAG = "CategorySearchViewModel";

  public static final String CATEGORY_TYPE_KEY = "category_type";
  public static final String KEYWORD_KEY = "keyword";

  private String tenantId;
  /**
   * Stays null until readArguments gets past the staff check. Every switch in this class checks
   * for null first and then falls back to the chat adapter, the empty state or the fixed literal
   * tip.
   */
  private SearchCategoryType searchType;
  private ArrayList<String> orgTypes = null;
  private ArrayList<String> relateOrgCodes = null;
  private SearchComplexSearchView.OnContactSearchListener contactSearchListener;

  /**
   * Holds the query text. Each search method reads it when it is called, and getEmptyTip formats
   * it into the empty-result message.
   */
  public MutableLiveData<String> keywordData = new MutableLiveData<>();
  public MutableLiveData<List<SearchComplexModel>> resultsData = new MutableLiveData<>();
  public MutableLiveData<Boolean> hasMoreData = new MutableLiveData<>();
  public MutableLiveData<Boolean> emptyData = new MutableLiveData<>();

  private SearchComplexSearchModel searchModel;
  private CompositeDisposable disposables = new CompositeDisposable();
  /**
   * createAdapter hands this same instance to every adapter it builds. The result handlers clear
   * and refill it in place rather than replacing it, so resultsData always publishes this one
   * object.
   */
  public List<SearchComplexModel> results = new ArrayList<>();

  public CategorySearchViewModel(Application application) {
    super(application);
  }

  /**
   * Reads the current staff first. When there is none, it returns before setting any field, so
   * searchType and searchModel stay null and a later search call ends in the empty state. An empty
   * or missing keyword leaves keywordData as it was. Both visibility flags default to true when
   * the Bundle lacks them.
   */
  public void readArguments(Bundle args) {
    Staff staff = BundlePlatform.getService(ContactService.class).getCurrentStaff();
    if (staff == null) {
      return;
    }
    tenantId = staff.getTenantId();
    // Uses a plain cast, so the Bundle value must be a SearchCategoryType or absent. Any other
    // type throws ClassCastException.
    searchType = (SearchCategoryType) args.get(CATEGORY_TYPE_KEY);
    orgTypes = args.getStringArrayList("orgTypes");
    relateOrgCodes = args.getStringArrayList("relateOrgCodes");

    String keyword = args.getString(KEYWORD_KEY);
    if (!TextUtils.isEmpty(keyword)) {
      keywordData.setValue(keyword);
    }
    boolean staffPropertyVisibilityType = args.getBoolean("staffPropertyVisibilityType", true);
    boolean contactNodeVisibilityType = args.getBoolean("contactNodeVisibilityType", true);
    searchModel = new SearchComplexSearchModel(relateOrgCodes, staffPropertyVisibilityType, contactNodeVisibilityType);
  }

  public void setContactSearchListener(SearchComplexSearchView.OnContactSearchListener contactSearchListener) {
    this.contactSearchListener = contactSearchListener;
  }

  public SearchCategoryType getSearchType() {
    return searchType;
  }

  /**
   * Builds a new adapter over the shared results list. Friend gets the staff adapter, Group and
   * PublicGroup both get the group adapter, OrgContact gets the org adapter, and every other type,
   * ChatMsg included, gets the chat adapter. The contact listener is read here, so
   * setContactSearchListener has to be called before this method for it to take effect. The
   * null-type path returns before the listener is attached.
   */
  public SearchComplexSearchResultBaseAdapter<?> createAdapter() {
    SearchComplexSearchResultBaseAdapter<?> adapter = null;
    if (searchType == null) {
      adapter = new SearchComplexSearchChatResultAdapter(results);
      GDLogUtil.error("TaurusSearch", TAG, "searchType is null");
      return adapter;
    }
    switch (searchType) {
      case Friend:
        adapter = new SearchComplexSearchStaffResultAdapter(results);
        break;
      case Group:
        adapter = new SearchComplexSearchGroupResultAdapter(results);
        break;
      case PublicGroup:
        adapter = new SearchComplexSearchGroupResultAdapter(results);
        break;
      case OrgContact:
        adapter = new SearchComplexSearchOrgResultAdapter(results);
        break;
      default:
        adapter = new SearchComplexSearchChatResultAdapter(results);
        break;
    }

    adapter.setOnContactSearchListener(contactSearchListener);
    return adapter;
  }

  /**
   * Returns at once, and results arrive later on the main thread through the result and error
   * handlers. reset is only forwarded to the two group queries; the friend, org and chat queries
   * are called without it.
   */
  public void search(boolean reset) {
    if (searchType == null) {
      emptyData.setValue(true);
      GDLogUtil.error("TaurusSearch", TAG, "searchType is null");
      return;
    }
    switch (this.searchType) {
      case Friend:
        this.searchFriends();
        break;
      case Group:
        this.searchGroups(reset);
        break;
      case PublicGroup:
        this.searchPublicGroups(reset);
        break;
      case OrgContact:
        this.searchOrgContacts();
        break;
      case ChatMsg:
        this.searchChatMsgs();
        // falls through: the empty state is shown as well
      default:
        emptyData.setValue(true);

    }
  }

  /**
   * Fills the category's string resource with the current keyword as the format argument. For
   * example, keyword "abc" with Friend puts "abc" into the contact tip. A null or unsupported type
   * returns a fixed literal instead.
   */
  public String getEmptyTip() {
    if (searchType == null) {
      GDLogUtil.error("TaurusSearch", TAG, "searchType is null");
      return String.format("该类型暂不支持");
    }
    switch (this.searchType) {
      case Friend:
        return String.format(getApplication().getString(R.string.search_empty_contact_result_tip_format), keywordData.getValue());
      case Group:
        return String.format(getApplication().getString(R.string.search_empty_group_result_tip_format), keywordData.getValue());
      case PublicGroup:
        return String.format(getApplication().getString(R.string.search_empty_public_group_result_tip_format), keywordData.getValue());
      case OrgContact:
        return String.format(getApplication().getString(R.string.search_empty_org_result_tip_format), keywordData.getValue());
      case ChatMsg:
        return String.format(getApplication().getString(R.string.search_empty_chat_result_tip_format), keywordData.getValue());
      default:
        return String.format("该类型暂不支持");
    }
  }

  void searchFriends() {
    // Subscribing on the IO pool and observing on the main thread lets the handlers call
    // LiveData.setValue, which must run on the main thread.
    Disposable disposable = searchModel.loadMoreStaff(keywordData.getValue())
        .subscribeOn(Schedulers.from(ThreadPool.getInstance().getIoPool()))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::onStaffResult, this::onStaffError);
    disposables.add(disposable);
  }

  /**
   * Only a null result or a null staff list counts as the empty state. An empty but non-null list
   * still clears results and publishes an empty list.
   */
  private void onStaffResult(SearchComplexSearchVO.StaffResultNew result) throws Exception {
    if (result == null || result.staffs == null) {
      emptyData.setValue(true);
      return;
    }
    results.clear();
    for (LocalStaff staff : result.staffs) {
      SearchComplexModel complexModel = new SearchComplexModel(staff);
      results.add(complexModel);
    }
    hasMoreData.setValue(!result.hasMore);
    resultsData.setValue(results);
  }

  private void onStaffError(Throwable throwable) throws Exception {
    emptyData.setValue(true);
    GDLogUtil.errorWithThrowable("TaurusSearch", TAG, "loadMoreStaffSearchResult:", throwable);
  }

  /**
   * Uses the same threading as searchFriends, with reset passed through to the model's pageGroups.
   */
  void searchGroups(boolean reset) {
    Disposable disposable = searchModel.pageGroups(keywordData.getValue(), reset)
        .subscribeOn(Schedulers.from(ThreadPool.getInstance().getIoPool()))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::onGroupResult, this::onGroupError);
    disposables.add(disposable);
  }

  /**
   * Unlike the staff and org handlers, an empty group list also counts as no results. emptyData is
   * set and results keeps its previous rows.
   */
  private void onGroupResult(SearchComplexSearchVO.GroupResult result) throws Exception {

    if (result == null || result.groups == null || result.groups.size() <= 0) {
      emptyData.setValue(true);
      return;
    }
    // Replaces the list contents, so resultsData carries only the groups of this delivery.
    results.clear();
    for (GroupList group : result.groups) {
      SearchComplexModel complexModel = new SearchComplexModel(group);
      results.add(complexModel);
    }
    hasMoreData.setValue(!result.hasMore);
    resultsData.setValue(results);
  }

  private void onGroupError(Throwable throwable) throws Exception {
    emptyData.setValue(true);
    GDLogUtil.errorWithThrowable("TaurusSearch", TAG, "loadMoreGroupSearchResult:", throwable);
  }

  /**
   * Follows the same flow as searchGroups but queries pageGroupsLocal. It has its own handlers, so
   * errors are logged under a separate message.
   */
  void searchPublicGroups(boolean reset) {
    Disposable disposable = searchModel.pageGroupsLocal(keywordData.getValue(), reset)
        .subscribeOn(Schedulers.from(ThreadPool.getInstance().getIoPool()))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::onPublicGroupResult, this::onPublicGroupError);
    disposables.add(disposable);
  }

  /**
   * Applies the same rules as onGroupResult: a null result, a missing group list or an empty group
   * list sets emptyData and leaves results untouched.
   */
  private void onPublicGroupResult(SearchComplexSearchVO.GroupResult result) throws Exception {

    if (result == null || result.groups == null || result.groups.size() <= 0) {
      emptyData.setValue(true);
      return;
    }
    results.clear();
    for (GroupList group : result.groups) {
      SearchComplexModel complexModel = new SearchComplexModel(group);
      results.add(complexModel);
    }
    hasMoreData.setValue(!result.hasMore);
    resultsData.setValue(results);
  }

  private void onPublicGroupError(Throwable throwable) throws Exception {
    emptyData.setValue(true);
    GDLogUtil.errorWithThrowable("TaurusSearch", TAG, "loadMorePublicGroupSearchResult:", throwable);
  }

  void searchOrgContacts() {
    Disposable disposable = searchModel.searchOrganizations(keywordData.getValue())
        .subscribeOn(Schedulers.from(ThreadPool.getInstance().getIoPool()))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::onOrgResult, this::onOrgError);
    disposables.add(disposable);
  }

  /**
   * As in onStaffResult, only a null result or a null list counts as empty. An empty list is
   * published as it is.
   */
  private void onOrgResult(SearchComplexSearchVO.OrganizationResult result) throws Exception {
    if (result == null || result.organizations == null) {
      emptyData.setValue(true);
      return;
    }
    results.clear();
    for (OrganizationItem organizationItem : result.organizations) {
      SearchComplexModel complexModel = new SearchComplexModel(organizationItem);
      results.add(complexModel);
    }
    hasMoreData.setValue(!result.hasMore);
    resultsData.setValue(results);
  }

  private void onOrgError(Throwable throwable) throws Exception {
    emptyData.setValue(true);
    GDLogUtil.errorWithThrowable("TaurusSearch", TAG, "loadMoreOrganizationSearchResult:", throwable);
  }

  /**
   * Reached only through the ChatMsg case of search. That case also sets emptyData right after
   * this call returns, before the asynchronous query can deliver. The second argument to
   * searchChats is always false here.
   */
  @Deprecated
  void searchChatMsgs() {
    Disposable disposable = searchModel.searchChats(keywordData.getValue(), false)
        .subscribeOn(Schedulers.from(ThreadPool.getInstance().getIoPool()))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::onChatResult, this::onChatError);
    disposables.add(disposable);
  }


  /**
   * Clears results before the null check. A null result therefore empties the list without
   * publishing it through resultsData, and observers receive only emptyData.
   */
  private void onChatResult(SearchComplexSearchVO.ChatResult result) throws Exception {
    results.clear();
    if (result == null || result.chatModels == null) {
      emptyData.setValue(true);
      return;
    }
    // Chat models are already SearchComplexModel entries, so they are added directly without
    // wrapping.
    results.addAll(result.chatModels);
    hasMoreData.setValue(!result.hasMore);
    resultsData.setValue(results);
  }

  private void onChatError(Throwable throwable) throws Exception {
    //如果searchModel.searchChats()方法中，报错就会进入这个方法，先把空白页显示了吧
    emptyData.setValue(true);
    GDLogUtil.errorWithThrowable("TaurusSearch", TAG, "loadMoreChatSearchResult:", throwable);
  }


  /**
   * Disposes every pending query so no handler writes to LiveData after the ViewModel is cleared.
   * A disposed CompositeDisposable disposes anything added to it later straight away.
   */
  @Override
  public void onCleared() {
    disposables.dispose();
  }


  public interface OnContactSearchListener {
    void onContactClick(View view, SearchComplexModel model);
  }
}
