/*
 * Carries an intent-recognition result (a success flag, a name, icon, url and log map) copied out
 * of the IntentRecognizeResult model into plain public fields. fromIdl builds an instance and
 * returns null when given a null model. The class is Serializable, and its fixed serialVersionUID
 * keeps serialized instances readable across builds as long as the fields stay compatible.
 */
package com.alibaba.android.dingtalk.search.base.idl.object;

import com.alibaba.android.dingtalk.search.base.idl.model.IntentRecognizeResult;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

import java.io.Serializable;

public class IntentRecognizeResultObject implements Serializable {

    //########## serial uid ##########
    private static final long serialVersionUID = 5571224415014813728L;

    //########## field ##########
    public boolean isSuccess;
    public String name;
    public String icon;
    public String url;
    public String logMap;

    //########## public method ##########
    public static IntentRecognizeResultObject fromIdl(IntentRecognizeResult model) {
        if (null == model) {
            return null;
        }

        IntentRecognizeResultObject object = new IntentRecognizeResultObject();
        // isSuccess is the only field passed through ConvertVoUtil.unbox to reach a primitive
        // boolean; the four strings are assigned as the same references the model holds.
        object.isSuccess = ConvertVoUtil.unbox(model.isSuccess);
        object.name = model.name;
        object.icon = model.icon;
        object.url = model.url;
        object.logMap = model.logMap;

        return object;
    }
}
