/*
 * Hosts the domain list as a vertical RecyclerView driven by a CrossDomainContactViewAdapter,
 * which starts empty and is filled from a CrossDomainContactsComponentVO in bindData. A row click
 * becomes an EVENT_CROSS_DOMAIN_ITEM_CLICK event that carries the clicked ContactDomain. The event
 * is dispatched through the presenter set by bindPresenter, so bindPresenter must run before any
 * click arrives.
 */
package com.alibaba.taurus.contactselect.components.crossdomaincontacts;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dinggov.bundle.contact.model.ContactDomain;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.components.BaseContactSelectComponentView;

import java.util.List;

public class CrossDomainContactsComponentView extends BaseContactSelectComponentView<
        CrossDomainContactsComponentVO, CrossDomainContactsComponentPresenter> {
    private RecyclerView recyclerView;
    private CrossDomainContactViewAdapter adapter;
    private CrossDomainContactsComponentPresenter presenter;

    public CrossDomainContactsComponentView(Activity activity) {
        super(activity);

        this.recyclerView = (RecyclerView)
                (LayoutInflater.from(activity).inflate(
                    R.layout.cross_domain_contact_list_view,
                    null));

        // Starts with null lists, which the adapter shows as zero rows until bindData supplies
        // data.
        this.adapter = new CrossDomainContactViewAdapter(null, null);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        this.recyclerView.setLayoutManager(layoutManager);

        this.recyclerView.setAdapter(this.adapter);

        this.adapter.setItemClickListener(this::onDomainItemClick);
    }

    private void onDomainItemClick(View view, ContactDomain domain) {
        Event event = new Event("EVENT_CROSS_DOMAIN_ITEM_CLICK");
        // Listeners of the event read the clicked domain from the event's data field.
        event.data = domain;
        this.presenter.dispatchEvent(event);
    }

    @Override
    public void bindPresenter(CrossDomainContactsComponentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View getContentView() {
        return this.recyclerView;
    }

    @Override
    public void bindData(CrossDomainContactsComponentVO data) {
        super.bindData(data);
        // Replaces both the domains and the disabled codes from the VO, which overrides any list
        // set earlier through setDisabledDomainCodes.
        this.adapter.updateData(data.domains, data.disabledDomainCodes);
    }

    public void setDisabledDomainCodes(List<String> disableDomains) {
        this.adapter.setDisabledDomainCodes(disableDomains);
    }
}
