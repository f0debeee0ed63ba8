/*
 * Turns form components into views. For each component, the Dynamics entry for its item code
 * supplies an IDynamic class and an optional handler class. One IDynamic is built per component
 * through AutoFormUtil and cached under a key made from the item code and the component's hash
 * code, so later getView calls only rebind data. Change notification is off, so setComponents
 * refreshes once after it replaces the list. release destroys every cached IDynamic and drops the
 * page, so the adapter must not be used afterwards.
 */
package com.alibaba.taurus.user.kit.profile.form.widgets;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.user.core.utils.UserLogUtils;
import com.alibaba.taurus.user.kit.profile.form.Dynamics;
import com.alibaba.taurus.user.kit.profile.form.IDynamic;
import com.alibaba.taurus.user.kit.profile.form.IFormPage;
import com.alibaba.taurus.user.kit.profile.form.handler.IDynamicHandler;
import com.alibaba.taurus.user.kit.profile.form.model.ProfileFormComponent;
import com.alibaba.taurus.user.kit.profile.form.util.AutoFormUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormAdapter extends ArrayAdapter<ProfileFormComponent> {

    private IFormPage formPage;

    private IDynamic.FormItemClickListener<ProfileFormComponent> itemClickListener;

    private Map<String, IDynamic> dynamicMap;

    private SparseArray<IDynamic> dynamicCache;

    private String tag = "FormAdapter";

    public FormAdapter(IFormPage dynamicPage) {
        // A resource id of -1 is passed because getView is overridden, so ArrayAdapter's own
        // resource-based inflation is never used.
        super(dynamicPage.getContext(), -1);
        this.formPage = dynamicPage;
        this.dynamicMap = new HashMap<>();
        // With notify-on-change off, clear and addAll in setComponents do not each trigger a
        // rebuild; the single notify after them does.
        super.setNotifyOnChange(false);
    }

    public void setItemClickListener(IDynamic.FormItemClickListener<ProfileFormComponent> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * A null list leaves the adapter empty. Cached IDynamic instances are kept, so components that
     * produce the same key reuse them.
     */
    public void setComponents(List<ProfileFormComponent> components) {
        super.clear();
        if (components != null) {
            super.addAll(components);
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        ProfileFormComponent component = this.getItem(position);
        // The view type is the type value of the Dynamics entry found for the item code.
        return Dynamics.typeOf(component.getItemCode()).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProfileFormComponent component = getItem(position);
        IDynamic dynamicView = dynamicMap.get(buildKey(component));
        if (dynamicView == null) {
            Dynamics dynamic = Dynamics.typeOf(component.getItemCode());
            if (dynamic != null) {
                Class clazz = dynamic.getDynamicCls();
                // A null result means the IDynamic class could not be created. No view is
                // returned, and the containers in this package skip null children.
                dynamicView = AutoFormUtil.createDynamic(formPage, clazz);
                if (dynamicView == null) {
                    UserLogUtils.logError(tag, component.getItemCode() + "instance fail ");
                    return null;
                }
                // A handler is attached only when the entry names a handler class and AutoFormUtil
                // creates one.
                IDynamicHandler dynamicHandler = null;
                if (dynamic.getDynamicHandlerCls() != null) {
                    dynamicHandler = AutoFormUtil.createDynamicHandler(formPage, dynamic.getDynamicHandlerCls());
                }
                if (dynamicHandler != null) {
                    dynamicView.setDynamicHandler(dynamicHandler);
                }
                // Cached only after creation succeeds, so a failed component is tried again on the
                // next getView.
                dynamicMap.put(buildKey(component), dynamicView);
            } else {
                // Item codes with no entry show a toast in debug builds only. The code
                // "commonTextPC" is exempt from the toast but is still logged.
                if (!TextUtils.equals(component.getItemCode(), "commonTextPC") && DinggovAppContext.isDebug()) {
                    ToastUtil.showToast(DinggovAppContext.getApplication(), component.getItemCode() + "\u6682\u4e0d\u652f\u6301!(\u4ec5debug\u5305\u53ef\u89c1)");
                }
                UserLogUtils.logError(tag, component.getItemCode() + "is  not support ");
                return null;
            }
        }
        // The form containers always pass a null convertView, so initView builds a view on every
        // layout pass while the IDynamic itself is reused.
        if (convertView == null) {
            convertView = dynamicView.initView(itemClickListener);
        }
        dynamicView.bindData(convertView, component);
        return convertView;
    }

    /**
     * Example: item code "name" with hash code 12345 gives the key "name12345". Two components
     * with the same code get separate IDynamic instances unless their hash codes also match.
     */
    private String buildKey(ProfileFormComponent component){
        return component.getItemCode() +component.hashCode();
    }

    /**
     * Each cached IDynamic gets onDestroy before the map is cleared and set to null.
     */
    public void release() {
        formPage = null;
        if (dynamicMap != null) {
            for (Map.Entry<String, IDynamic> dynamicEntry : dynamicMap.entrySet()) {
                IDynamic dynamic = dynamicEntry.getValue();
                if(dynamic != null){
                    dynamic.onDestroy();
                }
            }
            dynamicMap.clear();
            dynamicMap = null;
        }
        if (dynamicCache != null) {
            dynamicCache.clear();
            dynamicCache = null;
        }
    }

}
