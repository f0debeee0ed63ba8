/*
 * Builds the organization department view component from a ContactDepartmentListView and a
 * ContactDepartmentListPresenter, both created in the constructor and returned by getView and
 * getPresenter. The presenter gets this component as its dispatch parent, so events it raises pass
 * up through the component. The mount and unmount hooks only call BaseContactComponent's versions.
 */
package com.alibaba.taurus.contactselect.components.departmentlist;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;

import com.alibaba.taurus.contactselect.components.BaseContactComponent;
import com.alibaba.taurus.contactselect.viewmodel.ContactSelectModeMultiViewModel;

/**
 * 组织架构-部门视图
 */
public class ContactDepartmentListComponent extends BaseContactComponent<ContactDepartmentListView, ContactDepartmentListPresenter> {

    private ContactDepartmentListView contactDepartmentListView;
    private ContactDepartmentListPresenter contactDepartmentListPresenter;

    public ContactDepartmentListComponent(Activity activity) {
        super(activity);
        contactDepartmentListView = new ContactDepartmentListView(activity);
        // The presenter is built with the same Activity that the base class and the view receive.
        contactDepartmentListPresenter = new ContactDepartmentListPresenter(activity);

        // 事件分发
        contactDepartmentListPresenter.setDispatchParent(this);
    }

    public void setContactSelectModeMultiData(LifecycleOwner owner, ContactSelectModeMultiViewModel viewModel) {
    }

    @Override
    public void onComponentMounted(Context context, Bundle bundle) {
        super.onComponentMounted(context, bundle);
    }

    @Override
    public void onComponentUnMounted(Context context) {
        super.onComponentUnMounted(context);
    }

    @Override
    public ContactDepartmentListView getView() {
        return contactDepartmentListView;
    }

    @Override
    public ContactDepartmentListPresenter getPresenter() {
        return contactDepartmentListPresenter;
    }
}
