/*
 * Carries the result of a phone number check between the CheckResultModel wire type and app code,
 * with static fromIdl and toIdl copying status, errorMessage and genericErrorModel in each
 * direction.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.CheckResultModel;
import com.alibaba.android.dingtalk.userbase.idl.GenericErrorModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

public class PhoneNumberCheckResultObject {

    public int status;
    public String errorMessage;
    public GenericErrorModel genericErrorModel;

    /**
     * Null in gives null out; status goes through ConvertVoUtil.toInt to become a primitive int,
     * and genericErrorModel is assigned by reference, so both objects share that instance.
     */
    public static PhoneNumberCheckResultObject fromIdl(CheckResultModel result) {
        if (result == null) {
            return null;
        }
        PhoneNumberCheckResultObject object = new PhoneNumberCheckResultObject();
        object.status = ConvertVoUtil.toInt(result.status);
        object.errorMessage = result.errorMessage;
        object.genericErrorModel = result.genericErrorModel;
        return object;
    }

    /**
     * Null in gives null out; the primitive status is boxed on assignment, and errorMessage and
     * genericErrorModel are copied as references.
     */
    public static CheckResultModel toIdl(PhoneNumberCheckResultObject result) {
        if (result == null) {
            return null;
        }
        CheckResultModel model = new CheckResultModel();
        model.status = result.status;
        model.errorMessage = result.errorMessage;
        model.genericErrorModel = result.genericErrorModel;
        return model;
    }
}
