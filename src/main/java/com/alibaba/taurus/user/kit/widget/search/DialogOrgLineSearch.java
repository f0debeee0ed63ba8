package com.alibaba.taurus.user.kit.widget.search;

import android.content.Context;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.model.BusinessLine;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/** The same cascading picker as DialogOrgSearch, over the tenant's business lines and their sub-lines. */
public class DialogOrgLineSearch extends DialogOrgSearch {

    public DialogOrgLineSearch(Context context) {
        super(context);
    }

    @Override
    protected void loadLevel(String parentCode) {
        ContactService service = BundlePlatform.getService(ContactService.class);
        if (service == null) {
            return;
        }
        service.listBusinessLines(tenantId(), parentCode, new BaseServiceCallBack<List<BusinessLine>>() {
            @Override
            public void onSuccess(List<BusinessLine> lines) {
                List<Node> nodes = new ArrayList<>();
                if (lines != null) {
                    for (BusinessLine line : lines) {
                        nodes.add(new Node(line.code, line.name));
                    }
                }
                showLevel(nodes);
            }

            @Override
            public void onError(BaseErrorMessage errorMessage) {
                ToastUtil.show(getContext(), errorMessage.errorMsg);
            }
        });
    }
}
