/*
 * Reports float-window events to EasyPerformance under one fixed tag, using the enum name of the
 * show object's show type as the event key. reportShow starts a record and reportDismiss marks it
 * successful for the same tag and name. The remaining methods log failures or steps with message,
 * detail and extra strings. Every method that takes a show object does nothing when the object or
 * its show type is null.
 */
package com.alibaba.android.dingtalkbase.unifyfloatwindow;

import com.alibaba.android.dingtalkbase.statistic.EasyPerformance;

public class UnifyFloatWindowMonitorUtil {

    public static final String VALUE_1 = "1";

    public static final String VALUE_2 = "2";

    public static final String VALUE_3 = "3";

    public static final String VALUE_4 = "4";

    public static final String VALUE_5 = "5";

    public static final String VALUE_6 = "6";

    public static final String VALUE_7 = "7";

    public static final String VALUE_8 = "8";

    public static final String VALUE_9 = "9";

    public static final String VALUE_100 = "100";

    public static final String VALUE_101 = "101";

    public static final String VALUE_102 = "102";
    public static final String VALUE_103 = "103";
    public static final String VALUE_104 = "104";

    private static final String TAG = "unify_float_window";
    /**
     * Calls EasyPerformance.start with the tag and the show type's enum name; reportDismiss calls
     * success with the same pair, so both must see the same show type to match up.
     */
    public void reportShow(DDUnifyFloatWindowShowObject showObject){
        if (showObject == null){
            return;
        }
        if (showObject.getShowType() != null) {
            EasyPerformance.start(TAG,showObject.getShowType().name());
        }
    }

    public void reportDismiss(DDUnifyFloatWindowShowObject showObject){
        if (showObject == null){
            return;
        }
        if (showObject.getShowType() != null) {
            EasyPerformance.success(TAG,showObject.getShowType().name());
        }
    }

    /**
     * Takes a caller-chosen object name in place of a show type, so no null check applies, and it
     * always passes an empty extra string.
     */
    public void reportStat(String obj,String msg){
        EasyPerformance.fail(TAG,obj,msg,"");
    }

    public void reportShowWithArg(DDUnifyFloatWindowShowObject showObject,String msg){
        if (showObject == null){
            return;
        }
        if (showObject.getShowType() != null) {
            // Passes an empty extra; reportShowWithArgs repeats the same null checks before
            // calling fail.
            reportShowWithArgs(showObject,msg,"");
        }
    }

    public void reportShowWithArgs(DDUnifyFloatWindowShowObject showObject,String msg,String extra){
        if (showObject == null){
            return;
        }
        if (showObject.getShowType() != null) {
            EasyPerformance.fail(TAG,showObject.getShowType().name(),msg,extra);
        }
    }

    public void reportShowEvent(DDUnifyFloatWindowShowObject showObject,String msg){
        if (showObject == null){
            return;
        }
        if (showObject.getShowType() != null) {
            // Records a successful step with the message as the step name and null as the final
            // argument.
            EasyPerformance.stepSuccess(TAG,showObject.getShowType().name(),msg,null);
        }
    }

    public void reportShowDefault(DDUnifyFloatWindowShowObject showObject,String msg){
        // Fills both detail and value with empty strings; reportShowMessage below only fills value
        // that way.
        reportShowDetails(showObject,msg,"","");
    }

    public void reportShowMessage(DDUnifyFloatWindowShowObject showObject,String msg,String detail){
        reportShowDetails(showObject,msg,detail,"");
    }

    public void reportShowDetails(DDUnifyFloatWindowShowObject showObject, String msg, String detail, String value){
        if (showObject == null){
            return;
        }
        if (showObject.getShowType() != null) {
            // The trailing null and the empty strings from the wrappers reach stepFail unchanged.
            EasyPerformance.stepFail(TAG,showObject.getShowType().name(),msg,detail,value,null);
        }
    }

    public void reportStatWithExtra(String obj,String msg,String extra){
        // Same stepFail call as reportShowDetails, but keyed by a caller-given object name with an
        // empty detail.
        EasyPerformance.stepFail(TAG,obj,msg,"",extra,null);
    }
}
