/*
 * Hosts the complex search component in a full-screen container and turns its events and staff-row
 * buttons into navigation, chat, dialing and contact-page actions. initData builds
 * SearchActivityDataHelper with this activity as both arguments and takes its event processor.
 * initView then gives that processor to the component as its dispatch parent, so the two must run
 * in that order. dispatchEvent forwards straight to handleEvent, which switches on the event type
 * string. Call tips pushed as PersonalTipsMessage are cached in responseTips and read when a dial
 * is about to happen.
 */
package com.alibaba.taurus.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.condition.StaffNavCondition;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.bundle.framework.message.MessageReceiver;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.dinggov.ui.components.events.EventProcessor;
import com.alibaba.dinggov.ui.components.events.IEventDispatcher;
import com.alibaba.dinggov.ui.components.events.IEventHandler;
import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.SearchActivityDataHelper;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.components.complexsearch.SearchComplexSearchComponent;
import com.alibaba.taurus.components.complexsearch.adapter.SearchComplexSearchStaffResultAdapter;
import com.alibaba.taurus.im.base.IMUIService;
import com.alibaba.taurus.model.AppSearchModel;
import com.alibaba.taurus.model.GroupList;
import com.alibaba.taurus.model.OrganizationItem;
import com.alibaba.taurus.model.SearchStaff;
import com.alibaba.taurus.model.VisibilityModel;
import com.alibaba.taurus.models.ChatMessageModel;
import com.alibaba.taurus.models.SearchChatRecordModel;
import com.alibaba.taurus.models.local.LocalStaff;
import com.alibaba.taurus.network.ServiceCallBack;
import com.alibaba.taurus.search.kit.R;
import com.alibaba.taurus.tele.api.DTMeetingModuleInterface;
import com.alibaba.taurus.user.interfaze.bean.PersonalTipsMessage;
import com.alibaba.taurus.user.interfaze.service.ContactNavService;
import com.alibaba.taurus.user.interfaze.service.OrganizationService;
import com.alibaba.taurus.utils.NavHelper;
import com.alibaba.taurus.utils.NavigatorUtil;
import com.alibaba.taurus.contactselect.utils.ContactHelper;
import com.alibaba.taurus.web.service.WebService;

import java.util.ArrayList;
import java.util.List;

public class SearchComplexSearchActivity extends BaseActionBarActivity implements IEventDispatcher, IEventHandler {
    private static final String TAG = "SearchComplexActivity";

    /**
     * Request code for the in-chat message search page; onActivityResult closes this screen when
     * that page returns RESULT_OK under this code.
     */
    private static final int REQUEST_CODE = 17;

    private SearchComplexSearchComponent searchComplexComponent;

    private SearchActivityDataHelper searchActivityDataHelper;
    private EventProcessor eventProcessor;

    /**
     * Latest tips text from PersonalTipsMessage; it starts empty so that dialOrShowTips dials
     * directly until a message with non-empty tips arrives.
     */
    private String responseTips = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede initView, which passes eventProcessor to the component; the other order
        // would hand it null.
        initData();
        initView();
        // Paired with the unregisterReceiver call in onDestroy.
        BundlePlatform.registerReceiver(PersonalTipsMessage.class, tipsMessageReceiver);
    }

    private void initView() {
        searchComplexComponent = new SearchComplexSearchComponent(this);
        FrameLayout containerLayout = findViewById(R.id.contact_complex_search_view_container);
        containerLayout.addView(searchComplexComponent.getView().getContentView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        Bundle extras = getIntent().getExtras();
        // The component always receives a non-null Bundle, even when the activity is launched
        // without extras.
        if (extras == null) {
            extras = new Bundle();
        }
        // The component is mounted first, then given its dispatch parent and the staff-operation
        // listener.
        searchComplexComponent.onComponentMounted(this, extras);
        searchComplexComponent.setDispatchParent(eventProcessor);
        searchComplexComponent.getView().setOnStaffOperateListener(mOnStaffOperateListener);
    }

    /**
     * 通话
     *
     * @param staff       被拨打人
     * @param phoneNumber 电话号码
     */
    private void initPhone(LocalStaff staff, String phoneNumber) {
        // The meeting module takes priority when it is available and a staff is given; otherwise
        // the staff is saved to search history and the system dialer opens with the number filled
        // in, leaving the call itself to the user.
        if (DTMeetingModuleInterface.isAvailable() && staff != null) {
            DTMeetingModuleInterface.getInstance().startMeeting(this, staff.accountId);
        } else {
            searchComplexComponent.saveHistory(staff);
            Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            startActivity(it);
        }
    }

    /**
     * 拨打提示
     */
    private void showTipsDialog(LocalStaff staff, String phoneNumber) {
        // Dialing happens only from the single negative button; if the dialog is cancelled by back
        // or an outside tap, that listener does not run and no call starts.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(responseTips);
        builder.setNegativeButton(getString(R.string.taurus_user_know_tips), (dialog, which) -> {
            dialog.dismiss();
            initPhone(staff, phoneNumber);
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 显示提示配置msg
     */
    private void showAlterDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // A null or empty message falls back to the generic no-permission string.
        if (StringUtil.isEmpty(message)) {
            message = getString(R.string.has_no_permissiion_now);
        }
        builder.setMessage(message);
        builder.setNegativeButton(getString(R.string.ensure), (dialog, which) -> dialog.dismiss());
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void initData() {
        searchActivityDataHelper = new SearchActivityDataHelper(this, this);
        // Paired with unregisterHandler in onDestroy.
        searchActivityDataHelper.registerHandler();
        eventProcessor = searchActivityDataHelper.getEventProcessor();
    }

    /**
     * Shared by the component's staff rows and by handleEvent, which reuses it as a CHAT operation
     * with a null view when a staff row without profile intent is tapped.
     */
    private SearchComplexSearchStaffResultAdapter.OnStaffOperateListener mOnStaffOperateListener = new SearchComplexSearchStaffResultAdapter.OnStaffOperateListener() {
        @Override
        public void onStaffOperate(final View v, LocalStaff staff, int operate) {
            // Both actions are allowed by default and are restricted only when the staff has a
            // visibility model that is marked not visible and carries a service type list.
            boolean canCall = true;
            boolean canChat = true;
            String callAlterMsg = "";
            String chatAlterMsg = "";

            //可见性屏蔽保护
            if(staff.getVisibilityModel() != null && !staff.getVisibilityModel().isVisibility() && staff.getVisibilityModel().getServiceTypeModels()!=null) {
                List<VisibilityModel.OperatorModel> visibilityOpModelList = staff.getVisibilityModel().getServiceTypeModels();
                // Every entry is scanned, so when several entries share a code the last one's
                // message wins; for example PHONE_HIDE with message A followed by PHONE_HIDE with
                // message B leaves callAlterMsg as B.
                for(int index=0;index<visibilityOpModelList.size();index++){
                    String serviceType = visibilityOpModelList.get(index).getServiceTypeCode();
                    //通话可见性
                    if("PHONE_HIDE".equals(serviceType)){
                        canCall = false;
                        callAlterMsg = visibilityOpModelList.get(index).getServiceTypeInfoMsg();
                    }
                    //聊天可见性
                    if("CHAT_INVALID".equals(serviceType)){
                        canChat = false;
                        chatAlterMsg = visibilityOpModelList.get(index).getServiceTypeInfoMsg();
                    }
                }
            }
            if (operate == CHAT) {
                // A staff reached through a conversation intent can be chatted with even when chat
                // is restricted.
                if (canChat || staff.intent == SearchStaff.INTENT_CONVERSATION) {
                    ContactHelper.startChat(SearchComplexSearchActivity.this, staff.getAccountId());
                    searchComplexComponent.saveHistory(staff);
                }else{
                    showAlterDialog(chatAlterMsg);
                }
                // The trace is logged whether the chat opened or the restriction dialog was shown.
                TraceUtils.logNamedEvent(getPageName(), "Button-sendmessage");
            } else if (operate == CALL) {
                if (canCall) {
                    // The number is fetched asynchronously, and the result is routed to
                    // dialOrShowTips, which decides between the tips dialog and dialing.
                    ContactHelper.getPhoneNumber(SearchComplexSearchActivity.this, staff.getTenantId(), staff.getEmployeeCode(),
                            phoneNumber -> dialOrShowTips(staff, phoneNumber));
                }else{
                    showAlterDialog(callAlterMsg);
                }
                TraceUtils.logNamedEvent(getPageName(), "Button-call");
            } else if (operate == DETAIL) {
                // Details open the contact page with the ONE_SEARCH source tag; unlike chat and
                // call, no history is saved and no trace is logged here.
                StaffNavCondition condition = new StaffNavCondition.Builder()
                        .setAccountId(staff.accountId)
                        .setSource("ONE_SEARCH")
                        .build();
                ContactNavService contactNavService = BundlePlatform.getService(ContactNavService.class);
                contactNavService.openContactsWithCondition(SearchComplexSearchActivity.this,condition);
            }
        }

        // responseTips is read when the phone number arrives, not when the button was pressed, so
        // a tips message received in between still applies.
        private void dialOrShowTips(LocalStaff staff, String phoneNumber) {
            if (!TextUtils.isEmpty(responseTips)) {
                showTipsDialog(staff, phoneNumber);
            } else {
                initPhone(staff, phoneNumber);
            }
        }
    };

    private final MessageReceiver<PersonalTipsMessage> tipsMessageReceiver = message -> {
        // Each message resets the tips first, so a message with empty tips clears any earlier
        // text.
        this.responseTips = "";
        if (!TextUtils.isEmpty(message.getResponseTips())) {
            this.responseTips = message.getResponseTips();
        }
    };

    @Override
    public boolean needActionBar() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_activity_complex_search;
    }

    /**
     * Left empty: this activity does not forward events to any parent dispatcher.
     */
    @Override
    public void setDispatchParent(IEventDispatcher eventDispatcher) {

    }

    @Override
    public boolean dispatchEvent(Event event) {
        // Returns the result of handleEvent, which is false for every event type.
        return this.handleEvent(event);
    }

    private void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // Nothing is hidden when no view has focus; HIDE_NOT_ALWAYS hides the keyboard unless the
        // user opened it explicitly.
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean handleEvent(Event event) {
        // Event types are matched by string; any type not listed below is ignored.
        if (TextUtils.equals(event.type, "EVENT_STAFF_CLICK")) {
            final LocalStaff staff = (LocalStaff) event.data;
            // Staff with a profile intent open the profile route with their account id; every
            // other intent is handled as a chat tap through the shared listener.
            if (staff.intent == SearchStaff.INTENT_PROFILE) {
                ARouter.getInstance().build("/user/profile.html").withString("source", "ONE_SEARCH")
                        .withString("staffId", staff.getAccountId()).navigation();
            } else {
                mOnStaffOperateListener.onStaffOperate(null, staff, CHAT);
            }
        } else if (TextUtils.equals(event.type, "EVENT_ORGANIZATION_CLICK")) {
            final OrganizationItem organizationItem = (OrganizationItem) event.data;
            natToOrganizationList(organizationItem);
        } else if (TextUtils.equals(event.type, "EVENT_CHAT_CLICK")) {
            // The keyboard is hidden before the chat screen is opened.
            hideSoftKeyboard(SearchComplexSearchActivity.this);
            // Chat events carry either a SearchChatRecordModel, which opens directly at its
            // message, or a ChatMessageModel; any other payload would fail the cast.
            if (event.data instanceof SearchChatRecordModel) {
                final SearchChatRecordModel chatRecordModel = (SearchChatRecordModel) event.data;
                natToChatList(chatRecordModel);

            } else {
                final ChatMessageModel model = (ChatMessageModel) event.data;
                natToChatList(model);
            }
        } else if (TextUtils.equals(event.type, "EVENT_GROUP_CLICK")) {
            final GroupList groupList = (GroupList) event.data;

            IMUIService imuiService = BundlePlatform.getService(IMUIService.class);
            // The group invite opens only when IMUIService is registered.
            if (imuiService != null) {
                imuiService.showGroupInvite(this, groupList.cid, null);
            }
        } else if (TextUtils.equals(event.type, "EVENT_CANCEL_SEARCH")) {
            finish();
        } else if (TextUtils.equals(event.type, "EVENT_APP_CLICK")) {
            if (event.data instanceof AppSearchModel) {
                AppSearchModel appModel = (AppSearchModel) event.data;
                // An app result acts only when it has a non-empty appUrl; the converted URL is
                // passed to WebService.pauseUrl when that service is registered.
                if (!TextUtils.isEmpty(appModel.appUrl)) {
                    String url = appModel.toAppUrlObj().url;

                    WebService webService = BundlePlatform.getService(WebService.class);
                    if (webService != null) {
                        webService.pauseUrl(url, null);
                    }
                }
            }
        }
        return false;
    }

    @Deprecated
    private void natToChatList(ChatMessageModel chatMessageModel) {

        // The current search keyword is captured so the in-chat search page starts with the same
        // query.
        final String keyword = searchComplexComponent.getView().getKeyword();
        String chatName = chatMessageModel.getConversation().title();
        // The title defaults to the conversation title; when a user is attached its name is used
        // instead, or an empty string if that name is null.
        if (chatMessageModel.getUser() != null) {
            chatName = chatMessageModel.getUser().name == null ? "" : chatMessageModel.getUser().name.value;
        }
        // With position 1 the chat opens at the first record's message, which is cast to
        // SearchChatRecordModel, after a 200 ms delay; any other position opens the in-chat search
        // page instead.
        if (chatMessageModel.getPosition() == 1) {
            ThreadPool.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    NavigatorUtil.openChat(
                            SearchComplexSearchActivity.this,
                            chatMessageModel.getConversation().conversationId(),
                            String.valueOf(((SearchChatRecordModel) chatMessageModel.getChatRecords().get(0)).searchResult.getMessage().messageId())
                    );
                }
            }, 200);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("conversation_id", chatMessageModel.getConversation().conversationId());
            bundle.putString("keyword", keyword);
            bundle.putString("chat_title", chatName);
            // Started for result with REQUEST_CODE so that an OK result from that page closes this
            // screen too.
            ARouter.getInstance().build("/taurussearch/chat_message_search.html").with(bundle)
                    .navigation(this, REQUEST_CODE);
        }
    }

    private void natToChatList(SearchChatRecordModel model) {

        // Conversation and message ids are read immediately, before the delayed task runs.
        final String conversationId = model.searchResult.getMessage().conversation().conversationId();
        final String messageId = String.valueOf(model.searchResult.getMessage().messageId());
        // The chat is opened from a task posted with a 200 ms delay, so it runs after handleEvent
        // has returned.
        ThreadPool.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                NavigatorUtil.openChat(
                        SearchComplexSearchActivity.this,
                        conversationId,
                        messageId
                );
            }
        }, 200);
    }

    /**
     * Branches are tried in order: strip-line, cooperation, then the government line only when a
     * current staff exists; if none applies, nothing happens.
     */
    private void natToOrganizationList(OrganizationItem organizationItem) {
        Staff staff = BundlePlatform.getService(ContactService.class).getCurrentStaff();
        if (organizationItem.stripLineAddress()) {
            // The organization code goes in as the staffCode parameter and the domain code as
            // corpId.
            getStripOrganizationLine(LoginManager.getInstance().getRefreshToken(), organizationItem.organizationCode, organizationItem.domainCode, new ServiceCallBack<List<Organization>>() {
                @Override
                public void onError(BaseErrorMessage baseErrorMessage) {
                    // Errors are shown as a toast with the application context.
                    ToastUtil.show(DinggovAppContext.getApplication(), baseErrorMessage.errorMsg);
                }

                @Override
                public void onSuccess(List<Organization> organizations) {
                    // The result list is passed as a raw ArrayList together with a "StripLine"
                    // tag; the cooperation branch uses the same page with a "Cooperation" tag.
                    NavHelper.openStripLineContactPage(
                            SearchComplexSearchActivity.this,
                            LoginManager.getInstance().getRefreshToken(),
                            organizationItem.organizationCode,
                            (ArrayList) organizations,
                            "StripLine"
                    );
                }
            });
        } else if (organizationItem.cooperationAddress()) {
            // The argument order differs from the strip-line call: here the domain code comes
            // first as corpId and the organization code second.
            getCooperationOrganizationLine(organizationItem.domainCode, organizationItem.organizationCode, new ServiceCallBack<List<Organization>>() {

                @Override
                public void onError(BaseErrorMessage baseErrorMessage) {
                    ToastUtil.show(DinggovAppContext.getApplication(), baseErrorMessage.errorMsg);
                }

                @Override
                public void onSuccess(List<Organization> organizations) {
                    NavHelper.openStripLineContactPage(
                            SearchComplexSearchActivity.this,
                            LoginManager.getInstance().getRefreshToken(),
                            organizationItem.organizationCode,
                            (ArrayList) organizations,
                            "Cooperation"
                    );
                }
            });
        } else if (staff != null) {
            // The government line is fetched with the contact flag set, but the page opens with
            // the current staff's code rather than the organization code.
            getGovOrganizationLine(LoginManager.getInstance().getRefreshToken(), organizationItem.organizationCode, true, new ServiceCallBack<List<Organization>>() {
                @Override
                public void onError(BaseErrorMessage baseErrorMessage) {
                    ToastUtil.show(SearchComplexSearchActivity.this, baseErrorMessage.errorMsg);
                }

                @Override
                public void onSuccess(List<Organization> organizations) {
                    NavHelper.openContactPage(
                            SearchComplexSearchActivity.this,
                            LoginManager.getInstance().getRefreshToken(),
                            staff.getCode(),
                            (ArrayList) organizations,
                            true
                    );
                }
            });
        }
    }

    /**
     * Each of these static helpers wraps one OrganizationService fetch and forwards success or
     * error to the callback; a null callback is allowed and simply drops the result.
     */
    public static void getGovOrganizationLine(String refreshToken, String staffCode, boolean isContact, BaseServiceCallBack<List<Organization>> callBack) {
        OrganizationService organizationService = BundlePlatform.getService(OrganizationService.class);
        organizationService.fetchOrganizationsWithFlag(
                refreshToken,
                staffCode,
                isContact,
                new BaseServiceCallBack<List<Organization>>() {
                    @Override
                    public void onError(BaseErrorMessage baseErrorMessage) {
                        if (null != callBack) {
                            callBack.onError(baseErrorMessage);
                        }
                    }

                    @Override
                    public void onSuccess(List<Organization> organizations) {
                        if (null != callBack) {
                            callBack.onSuccess(organizations);
                        }
                    }
                }
        );
    }

    /**
     * Same forwarding pattern as getGovOrganizationLine, using the filtered fetch with a corp id.
     */
    public static void getStripOrganizationLine(String refreshToken, String staffCode, String corpId, BaseServiceCallBack<List<Organization>> callBack) {
        OrganizationService organizationService = BundlePlatform.getService(OrganizationService.class);
        organizationService.fetchOrganizationsFiltered(
                refreshToken,
                staffCode,
                corpId,
                new BaseServiceCallBack<List<Organization>>() {
                    @Override
                    public void onError(BaseErrorMessage baseErrorMessage) {
                        if (null != callBack) {
                            callBack.onError(baseErrorMessage);
                        }
                    }

                    @Override
                    public void onSuccess(List<Organization> organizations) {
                        if (null != callBack) {
                            callBack.onSuccess(organizations);
                        }
                    }
                }
        );
    }

    /**
     * Same forwarding pattern, fetching the child organizations of organizationId within corpId.
     */
    public static void getCooperationOrganizationLine(String corpId, String organizationId, BaseServiceCallBack<List<Organization>> callBack) {
        OrganizationService organizationService = BundlePlatform.getService(OrganizationService.class);
        organizationService.fetchOrganizationChildren(
                corpId,
                organizationId,
                new BaseServiceCallBack<List<Organization>>() {
                    @Override
                    public void onError(BaseErrorMessage baseErrorMessage) {
                        if (null != callBack) {
                            callBack.onError(baseErrorMessage);
                        }
                    }

                    @Override
                    public void onSuccess(List<Organization> organizations) {
                        if (null != callBack) {
                            callBack.onSuccess(organizations);
                        }
                    }
                }
        );
    }

    /**
     * Operation codes passed to onStaffOperate; CHAT is also used by handleEvent for ordinary
     * staff taps.
     */
    private static final int CALL = 0;
    private static final int CHAT = 1;
    private static final int DETAIL = 2;

    /**
     * Returns an empty string before initView has run or when the component has no view.
     */
    public String getKeyword() {
        return searchComplexComponent != null &&
                searchComplexComponent.getView() != null
                ? searchComplexComponent.getView().getKeyword() : "";
    }

    @Override
    public String getPageName() {
        // Lazily defaults the page name, which is also used as the trace page name for the chat
        // and call button events.
        if (mPageName == null) {
            mPageName = "Address_Search";
        }
        return mPageName;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes the search screen only when the in-chat search page started with REQUEST_CODE
        // returns RESULT_OK.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The component is unmounted only if initView created it.
        if (searchComplexComponent != null) {
            searchComplexComponent.onComponentUnMounted(this);
        }
        if (tipsMessageReceiver != null) {
            BundlePlatform.unregisterReceiver(PersonalTipsMessage.class, tipsMessageReceiver);
        }
        // Undoes the registerHandler call made in initData.
        searchActivityDataHelper.unregisterHandler();
    }
}
