/*
 * Hosts the staff search component inside search_content_container and works in one of two modes
 * chosen by selectExternalParams.isSelectMode. Outside select mode each search result offers chat,
 * call and profile actions, gated by the staff's visibility rules. In select mode a confirm bar is
 * added instead. Tips text from PersonalTipsMessage arrives through a receiver registered in
 * onCreate and unregistered in onDestroy, and decides whether a notice dialog appears before
 * dialling. Events from the component open the confirm page, close the screen or open a staff
 * profile.
 */
package com.alibaba.taurus.contactselect;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.condition.StaffNavCondition;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.bundle.framework.message.MessageReceiver;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.dinggov.ui.components.events.IEventHandler;
import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.contactselect.components.staffsearch.ContactStaffSearchComponent;
import com.alibaba.taurus.contactselect.components.staffsearch.ContactStaffSearchListAdapter;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.models.ContactStaffModel;
import com.alibaba.taurus.contactselect.utils.ContactHelper;
import com.alibaba.taurus.contactselect.utils.ContactUtil;
import com.alibaba.taurus.user.interfaze.bean.PersonalTipsMessage;
import com.alibaba.taurus.user.interfaze.service.ContactNavService;

import java.util.List;

public class ContactSelectStaffSearchActivity extends ContactSelectBaseActivity
    implements IEventHandler{
    private ContactStaffSearchComponent contactStaffSearchComponent;


    /**
     * Last tips text received; when not empty, a dialog shows it before the dialler opens.
     */
    private String responseTips = "";
    private final MessageReceiver<PersonalTipsMessage> tipsMessageReceiver = (PersonalTipsMessage t) -> {
        // Cleared first on every message, so a message without tips turns the notice off again.
        responseTips = "";
        if (!TextUtils.isEmpty(t.getResponseTips())){
            responseTips = t.getResponseTips();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();

        //注册提示消息监听器
        BundlePlatform.registerReceiver(PersonalTipsMessage.class, tipsMessageReceiver);
    }

    @Override
    public boolean needActionBar() {
        // No action bar on this screen; the search component's view fills the container instead.
        return false;
    }

    private void initView() {
        contactStaffSearchComponent = new ContactStaffSearchComponent(this);
        FrameLayout keywordSearchContainer = (FrameLayout) findViewById(R.id.search_content_container);
        keywordSearchContainer.addView(contactStaffSearchComponent.getView().getContentView(), new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // The component is mounted with the intent extras before its dispatch parent is set, so it
        // then sends its events to this activity's event processor.
        contactStaffSearchComponent.onComponentMounted(this, getIntent().getExtras());
        contactStaffSearchComponent.setDispatchParent(mEventProcessor);

        if (!selectExternalParams.isSelectMode) {
            contactStaffSearchComponent.getView().setOnStaffOperateListener(new ContactStaffSearchListAdapter.OnStaffOperateListener() {
                @Override
                public void onOperate(View view, ContactStaffModel model, int operateType) {
                    // 1 means the action is allowed and 0 that it is blocked; both start allowed
                    // and change only when the staff's visibility model says not visible.
                    int phoneServiceType = 1;
                    int chatServiceType = 1;
                    String phoneMsg = "";
                    String chatMsg = "";
                    Staff.VisibilityModel visibilityModel = null;
                    if (model.getVisibilityModel() != null) {
                        visibilityModel = model.getVisibilityModel();
                    }
                    // Only codes PHONE_HIDE and CHAT_INVALID are read; each blocks its action and
                    // keeps its message, and a later entry with the same code overwrites an
                    // earlier one.
                    if (visibilityModel != null && !model.getVisibilityModel().isVisibility()){
                        List<Staff.OperatorModel> operatorModelList = model.getVisibilityModel().getServiceTypeModels();
                        if (operatorModelList != null) {
                            for (int i = 0; i < operatorModelList.size(); i++) {
                                String serviceTypeCode = operatorModelList.get(i).getServiceTypeCode();
                                if ("PHONE_HIDE".equals(serviceTypeCode)){
                                    phoneServiceType = 0;
                                    phoneMsg = operatorModelList.get(i).getServiceTypeInfoMsg();
                                }else if("CHAT_INVALID".equals(serviceTypeCode)){
                                    chatServiceType = 0;
                                    chatMsg = operatorModelList.get(i).getServiceTypeInfoMsg();
                                }
                            }
                        }
                    }
                    // operateType 1 is chat, 0 is call, and any other value opens the contact
                    // page; the trace events are logged whether or not the action was allowed.
                    if(operateType == 1) {//按下聊天按钮
                        if (chatServiceType != 0) {
                            ContactHelper.startChat(ContactSelectStaffSearchActivity.this, model.getAccountId());
                        } else {
                            showAlterDialog(chatMsg);
                        }
                        TraceUtils.logNamedEvent(getPageName(), "Button-sendmessage");
                    }else if(operateType == 0){
                        if (phoneServiceType != 0) {
                            // The number arrives in a callback, so responseTips is checked at that
                            // moment, not when the button was pressed.
                            ContactHelper.getPhoneNumber(ContactSelectStaffSearchActivity.this, model.getTenantId(), model.getCode(), (String number) -> {
                                if (!TextUtils.isEmpty(responseTips)) {
                                    showTipsDialog(number);
                                } else {
                                    initPhone(number);
                                }
                            });
                        } else {
                            showAlterDialog(phoneMsg);
                        }
                        TraceUtils.logNamedEvent(getPageName(), "Button-call");
                    } else {
                        // The account id for the contact page comes from model.getStaff(), not
                        // from model.getAccountId() as used for chat.
                        StaffNavCondition staffNavCondition = new StaffNavCondition.Builder().setAccountId(model.getStaff().getAccountId()).build();
                        BundlePlatform.getService(ContactNavService.class).openContactsWithCondition(ContactSelectStaffSearchActivity.this, staffNavCondition);
                    }
                }
            });
        } else {
            // In select mode the result rows get no operate listener; a confirm bar is added
            // instead.
            FrameLayout confirmContainer = findViewById(R.id.select_confirm_container);
            addContactSelectConfirmComponentView(confirmContainer);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-runs the search each time the screen returns to the foreground, but only once the
        // component has a presenter.
        if (contactStaffSearchComponent.getPresenter() != null)
            contactStaffSearchComponent.getPresenter().refresh();
    }

    private void initPhone(String number) {
        // ACTION_DIAL opens the dialler with the number filled in; it does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + number));
        startActivity(intent);
    }

    private void showTipsDialog(final String number){
        AlertDialog.Builder builder = new AlertDialog.Builder(ContactSelectStaffSearchActivity.this);
        builder.setMessage(responseTips);
        // Dialling waits until the user acknowledges the tips in this dialog.
        builder.setNegativeButton(getString(R.string.taurus_user_know_tips), (dialog, which) -> {
            dialog.dismiss();
            initPhone(number);
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_select_staff_search;
    }

    private void showAlterDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Falls back to the generic no-permission text when the blocked action has no message of
        // its own.
        builder.setMessage(StringUtil.isEmpty(msg)? getString(R.string.contact_select_no_permission):msg);
        builder.setNegativeButton(getString(R.string.contact_select_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public boolean handleEvent(Event event) {
        if (TextUtils.equals(event.type, "EVENT_SELECT_CHECK")) {
            // Ignored unless this activity has window focus, so events arriving while another page
            // is on top do not open the confirm page again.
            if (this.hasWindowFocus()) {
                Intent intent = getIntent();
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                // This local object shadows the inherited selectExternalParams field; a new object
                // is used when the extras carry none.
                ContactSelectExternalParams selectExternalParams = (ContactSelectExternalParams) bundle.getSerializable("contactSelectExternalParams");
                if (selectExternalParams == null) {
                    selectExternalParams = new ContactSelectExternalParams();
                }
                // The confirm page title carries the current selection count, formatted as a
                // string.
                selectExternalParams.selectInnerPageTitle = String.format(getResources().getString(R.string.selected_num), mActivityDataHelper.getContactSelectViewModel().getContactSelectData().getValue().size()+"");
                // Removed around the navigation call so events sent during it do not reach this
                // handler, then added back right after.
                mEventProcessor.unregisterEventHandler(ContactSelectStaffSearchActivity.this);
                ARouter.getInstance()
                    .build("/contactselect/contact_search_confirm.html") //navigate to contact_search_confirm page
                    .with(bundle)
                    .withTransition(R.anim.bottom_in_animation, R.anim.no_animation)
                    .navigation(this);
                mEventProcessor.registerEventHandler(ContactSelectStaffSearchActivity.this);
            }
        } else if (TextUtils.equals(event.type, "EVENT_SELECT_FINISH")) {
            finish();
        } else if (TextUtils.equals(event.type, "EVENT_STAFF_CLICK")) {
            // EVENT_STAFF_CLICK carries a Staff object as its data.
            Staff staff = (Staff) event.data;
            ContactUtil.openStaffProfile(this, staff);
        }
        return false;
    }

    @Override
    public String getPageName() {
        // Computed on first use and then reused as the page name for the trace events above.
        if (mPageName == null) {
            mPageName = "Address_Search";
        }
        return mPageName;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (contactStaffSearchComponent != null) {
            // Unmounting mirrors the mount in initView and is skipped if initView never created
            // the component.
            contactStaffSearchComponent.onComponentUnMounted(this);
        }

        if (tipsMessageReceiver != null) {
            // Matches the register call in onCreate so the platform stops sending tips to this
            // finished activity.
            BundlePlatform.unregisterReceiver(PersonalTipsMessage.class, tipsMessageReceiver);
        }
    }

}
