/*
 * Defines the MVP contract for one contact list level. The model loads a page of contacts and
 * delivers a ContactDataVO through a callback, and the view receives that data or an error.
 */
package com.alibaba.taurus.fragment.mvp;

import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.mvp.IModel;
import com.alibaba.dinggov.ui.mvp.IView;

public class ContactChildContract {
    public interface IContactChildModel extends IModel {
        void getData(String tenantId, String orgCode, boolean isLeaf,
                     String domainCode, int current, boolean isStripLine, BaseServiceCallBack<ContactDataVO> serviceCallBack);

        /**
         * Unlike getData, which takes only a strip-line flag, this takes the cooperation code and
         * the organization type explicitly.
         */
        void getDataWithType(String tenantId, String orgCode, boolean isLeaf,
                     String domainCode, String cooperationCode, int current, String organizationType,
                     BaseServiceCallBack<ContactDataVO> serviceCallBack);

        void cancelRequest();
    }

    public interface IContactChildView extends IView {
        void showData(ContactDataVO data);

        void showError(BaseErrorMessage errorMessage);
    }


}
