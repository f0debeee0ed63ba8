/*
 * Binds staff rows for a list built on BaseRefreshAdapter, doing all binding in onBindViewHolder
 * while the holder only keeps the view and the last dialog. Each row is a StaffItemView with three
 * actions: 0 opens the contact page, 1 fetches the phone number and dials it, 2 opens a chat.
 * Calls and chats are gated by StaffHelper. When one is refused, a dialog with StaffHelper's tip
 * is always shown. Dialing starts straight from the fetch callback, with no permission-tips step.
 * Actions 1 and 2 log the same trace event under pageName.
 */
package com.alibaba.taurus.user.kit.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.condition.StaffNavCondition;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.ui.components.MyAlertDialog;
import com.alibaba.dinggov.ui.paging.BaseRefreshAdapter;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.user.interfaze.service.ContactNavService;
import com.alibaba.taurus.user.interfaze.utils.MobileUtils;
import com.alibaba.taurus.user.kit.R;
import com.alibaba.taurus.user.kit.utils.ContactProfileHelper;
import com.alibaba.taurus.user.kit.utils.StaffHelper;
import com.alibaba.taurus.user.kit.widget.StaffItemView;

public class StaffPagingAdapter extends BaseRefreshAdapter {
    /**
     * Page name used as the TraceUtils page for button events.
     */
    private String pageName;

    public StaffPagingAdapter(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public StaffViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View baseViewHolder = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_staff, parent, false);

        StaffViewHolder viewHolder = new StaffViewHolder(baseViewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Assumes every holder bound here is a StaffViewHolder, as onCreateViewHolder creates.
        final StaffViewHolder myViewHolder = (StaffViewHolder) viewHolder;
        // The base adapter's items must be Staff objects, or this cast throws ClassCastException.
        final Staff staff = (Staff) getItem(position);

        // Rows whose inflated root was not a StaffItemView are left unbound.
        if (myViewHolder.staffItemView != null) {
            myViewHolder.staffItemView.setData(staff);
            if (FlavorConfigUtils.getBooleanConfig(R.string.not_show_phone, false)) {
                myViewHolder.staffItemView.setCallVisible(false);
            }
            // The listener is replaced per bind and uses the Staff argument given by the view,
            // which shadows the outer staff variable.
            myViewHolder.staffItemView.setOnItemClickListener(new StaffItemView.OnItemClickListener() {
                @Override
                public void onItemClick(Staff staff, int pos) {
                    if (pos == 0) {
                        StaffNavCondition condition = new StaffNavCondition.Builder().setAccountId(staff.getAccountId()).setFromType("17").build();
                        BundlePlatform.getService(ContactNavService.class).openContactsWithCondition(myViewHolder.staffItemView.getContext(), condition);
                    } else if (1 == pos) {
                        // When the call is allowed, the number is looked up by tenant id and code
                        // before dialing.
                        if (StaffHelper.canCall(staff)) {
                            //电话
                            ContactProfileHelper.fetchStaffPhone(myViewHolder.staffItemView.getContext(), staff.getTenantId(), staff.getCode(), new ContactProfileHelper.OnClickBack() {
                                @Override
                                public void onCallback(String phone) {
                                    // Dials as soon as the number arrives; the row's context must
                                    // be an Activity for this cast.
                                    MobileUtils.callPhone((Activity) myViewHolder.staffItemView.getContext(), phone);
                                }
                            });
                        } else {
                            // The dialog is shown even when getCallTips returns empty text.
                            myViewHolder.dialog = new MyAlertDialog.Builder(myViewHolder.staffItemView.getContext())
                                    .setMessage(StaffHelper.getCallTips(staff))
                                    .setPositiveButton(DinggovAppContext.getApplication().getText(R.string.user_confirm), null)
                                    .show();
                        }
                        // Logged on every action-1 tap, allowed or not.
                        TraceUtils.logNamedEvent(pageName, "Button_clk_Address_list_bt");
                    } else if (2 == pos) {
                        if (StaffHelper.canChat(staff)) {
                            ContactProfileHelper.openChatWithStaff(myViewHolder.staffItemView.getContext(), staff);
                        } else {
                            // As with calls, a refused chat always shows its tip dialog, even when
                            // the tip is empty.
                            myViewHolder.dialog = new MyAlertDialog.Builder(myViewHolder.staffItemView.getContext())
                                    .setMessage(StaffHelper.getChatTips(staff))
                                    .setPositiveButton(DinggovAppContext.getApplication().getText(R.string.user_confirm), null)
                                    .show();
                        }
                        // Action 2 logs the same event name as action 1.
                        TraceUtils.logNamedEvent(pageName, "Button_clk_Address_list_bt");
                    }
                }
            });
        }
    }

    class StaffViewHolder extends RecyclerView.ViewHolder {

        private StaffItemView staffItemView;
        /**
         * Holds the last dialog shown from this row and is only ever written.
         */
        private MyAlertDialog dialog;

        public StaffViewHolder(View itemView) {
            super(itemView);
            if (itemView instanceof StaffItemView) {
                staffItemView = (StaffItemView) itemView;
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick3(Staff staff, int pos);
    }
}
