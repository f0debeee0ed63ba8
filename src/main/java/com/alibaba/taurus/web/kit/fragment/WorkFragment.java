package com.alibaba.taurus.web.kit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.taurus.web.core.H5Fragment;
import com.alibaba.taurus.web.core.utils.PortalItem;
import com.alibaba.taurus.web.kit.work.WorkServiceImpl;
import com.alibaba.taurus.web.kit.work.WorkTitleBar;
import com.alibaba.taurus.web.model.WebLogger;

import java.util.List;

/**
 * The work tab (WorkNavPlugin): the portals' title bar over the H5 container. The portals come
 * from WorkServiceImpl.getPortalModels; the first one opens, and choosing another in the title bar
 * opens its url.
 */
public class WorkFragment extends H5Fragment {

    private static final String TAG = "WorkFragment";

    private WorkTitleBar titleBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        titleBar = new WorkTitleBar(inflater.getContext());
        ((ViewGroup) view).addView(titleBar, 0);
        titleBar.setItemSelectListener(new WorkTitleBar.OnItemSelectListener() {
            @Override
            public void onItemSelect(PortalItem portal) {
                openPortal(portal);
            }
        });
        WorkServiceImpl.getPortalModels(new BaseServiceCallBack<List<PortalItem>>() {
            @Override
            public void onSuccess(List<PortalItem> portals) {
                if (portals == null || portals.isEmpty() || !isAdded()) {
                    return;
                }
                titleBar.setPortalList(portals, portals.get(0));
                openPortal(portals.get(0));
            }

            @Override
            public void onError(BaseErrorMessage error) {
                WebLogger.debug(TAG, "getPortalModels failed: " + (error == null ? null : error.errorMsg));
            }
        });
        return view;
    }

    private void openPortal(PortalItem portal) {
        titleBar.setTitleColor(portal.workbenchTitleColor);
        if (h5View == null) {
            setH5Url2(portal.url); // the page view is made on it
        } else {
            loadUrl(portal.url); // the view shown opens it (setH5Url2 would reload the page it shows)
        }
    }
}
