/*
 * Shows staff members in a paged recycler view through StaffItemView rows and gives the row's
 * three actions their behaviour. Action 0 opens the staff member's contact page through
 * ContactNavService. Action 1 fetches the phone number asynchronously and dials it, showing
 * permission tips first when there are any. Action 2 opens a chat. Calls and chats are gated by
 * StaffHelper; when one is refused and a non-empty tip exists, a dialog shows that tip. Actions 1
 * and 2 both log the same trace event under pageName. A flavor setting can hide the call action.
 */
package com.alibaba.taurus.user.kit.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.condition.StaffNavCondition;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.ui.components.MyAlertDialog;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.user.interfaze.service.ContactNavService;
import com.alibaba.taurus.user.interfaze.utils.MobileUtils;
import com.alibaba.taurus.user.kit.R;
import com.alibaba.taurus.user.kit.permission.PermissionTipsManager;
import com.alibaba.taurus.user.kit.utils.ContactProfileHelper;
import com.alibaba.taurus.user.kit.utils.StaffHelper;
import com.alibaba.taurus.user.kit.widget.StaffItemView;
import com.alibaba.taurus.user.kit.widget.recyclerview.PageableRecyclerView;

public class StaffAdapter extends BaseAdapter<Staff> {

    /**
     * Starts true, so the two-argument constructor leaves calls enabled; only the three-argument
     * constructor can turn them off.
     */
    private boolean callEnabled = true;
    /**
     * Page name passed to TraceUtils for the button events below.
     */
    private String pageName;

    public StaffAdapter(PageableRecyclerView recyclerView, String pageName) {
        super(recyclerView);
        this.pageName = pageName;
    }

    public StaffAdapter(boolean callEnabled, PageableRecyclerView recyclerView, String pageName) {
        super(recyclerView);
        this.callEnabled = callEnabled;
        this.pageName = pageName;
    }

    @Override
    public boolean isCallEnabled() {
        return callEnabled;
    }

    @Override
    public BaseViewHolder<Staff> createContentViewHolder(ViewGroup parent, int viewType) {
        // Rows take part only when this layout's root is a StaffItemView; the holder checks that
        // below.
        View baseViewHolder = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_staff, parent, false);

        StaffViewHolder viewHolder = new StaffViewHolder(baseViewHolder);
        return viewHolder;
    }

    @Override
    public void bindItem(BaseViewHolder<Staff> baseContentViewHoder, int position) {
        Staff item = getItems().get(position);
        baseContentViewHoder.bind(item);
    }

    class StaffViewHolder extends BaseViewHolder<Staff> {

        private StaffItemView staffItemView;
        private MyAlertDialog dialog;

        StaffViewHolder(View itemView) {
            super(itemView);
            // If the root is some other view, staffItemView stays null and bind does nothing for
            // that row.
            if (itemView instanceof StaffItemView) {
                staffItemView = (StaffItemView) itemView;
            }
        }

        @Override
        public void bind(Staff data) {
            if (null != staffItemView) {
                staffItemView.setData(data, true);
                // The config defaults to false, so the call action stays visible unless the flavor
                // sets not_show_phone.
                if (FlavorConfigUtils.getBooleanConfig(R.string.not_show_phone, false)) {
                    // Unset phone
                    staffItemView.setCallVisible(false);
                }
                // A new listener replaces the old one on every bind; it acts on the Staff passed
                // in by the view, not on the captured data.
                staffItemView.setOnItemClickListener(new StaffItemView.OnItemClickListener() {
                    @Override
                    public void onItemClick(Staff staff, int pos) {
                        // Builds a StaffNavCondition from the account id with from-type "17" and
                        // opens contacts with it.
                        if (pos == 0) {
                            StaffNavCondition condition =
                                    new StaffNavCondition.Builder().setAccountId(staff.getAccountId()).setFromType("17").build();
                            BundlePlatform.getService(ContactNavService.class).openContactsWithCondition(staffItemView.getContext(), condition);
                        } else if (1 == pos) {
                            // The number is not in Staff; fetchStaffPhone looks it up by tenant id
                            // and code and hands the result to the callback, which dials.
                            if (StaffHelper.canCall(staff)) {
                                ContactProfileHelper.fetchStaffPhone(staffItemView.getContext(), staff.getTenantId(), staff.getCode(), new ContactProfileHelper.OnClickBack() {
                                    @Override
                                    public void onCallback(String phone) {
                                        callPhoneWithTips(phone);
                                    }
                                });
                            } else {
                                // A refused call with an empty tip shows nothing; otherwise the
                                // dialog is kept in the holder's dialog field, replacing any
                                // earlier one.
                                if (!TextUtils.isEmpty(StaffHelper.getCallTips(staff))) {
                                    dialog = new MyAlertDialog.Builder(staffItemView.getContext())
                                            .setMessage(StaffHelper.getCallTips(staff))
                                            .setPositiveButton(DinggovAppContext.getApplication().getText(R.string.user_confirm), null)
                                            .show();
                                }
                            }
                            // Logged for every tap on action 1, whether or not the call was
                            // allowed.
                            TraceUtils.logNamedEvent(pageName, "Button_clk_Address_list_bt");
                        } else if (2 == pos) {
                            if (StaffHelper.canChat(staff)) {
                                ContactProfileHelper.openChatWithStaff(staffItemView.getContext(), staff);
                            } else {
                                // Same rule as for calls: a refused chat shows a dialog only when
                                // its tip text is non-empty.
                                if (!TextUtils.isEmpty(StaffHelper.getChatTips(staff))) {
                                    dialog = new MyAlertDialog.Builder(staffItemView.getContext())
                                            .setMessage(StaffHelper.getChatTips(staff))
                                            .setPositiveButton(DinggovAppContext.getApplication().getText(R.string.user_confirm), null)
                                            .show();
                                }
                            }
                            // Action 2 logs the same event name as action 1, so the two taps
                            // cannot be told apart in the trace.
                            TraceUtils.logNamedEvent(pageName, "Button_clk_Address_list_bt");
                        }
                    }

                    private void callPhone(String phone) {
                        // The row's context must be an Activity, or this cast throws
                        // ClassCastException.
                        MobileUtils.callPhone((Activity) staffItemView.getContext(), phone);
                    }

                    private void callPhoneWithTips(String phone) {
                        // Non-empty tips put a confirm step before dialing; empty or null tips
                        // dial at once.
                        String tips = PermissionTipsManager.INSTANCE.getTips();
                        if (!TextUtils.isEmpty(tips)) {
                            showConfirmDialog(tips, phone);
                        } else {
                            callPhone(phone);
                        }
                    }

                    // Only the positive button dials. The lambda's dialog parameter shadows the
                    // holder field of the same name.
                    private void showConfirmDialog(String tips, String phone) {
                        dialog = new MyAlertDialog.Builder(staffItemView.getContext())
                                .setMessage(tips)
                                .setPositiveButton(DinggovAppContext.getApplication().getText(R.string.taurus_user_know_tips), (dialog, which) -> onDialogConfirm(phone, dialog, which))
                                .show();
                    }

                    // The dialog and button index are ignored; confirming always dials the number
                    // captured when the dialog was built.
                    private void onDialogConfirm(String phone, DialogInterface dialog, int which) {
                        callPhone(phone);
                    }
                });
            }
        }
    }

}
