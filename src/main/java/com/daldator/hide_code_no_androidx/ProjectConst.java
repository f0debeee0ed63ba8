/*
 * Supplies the result API root from a string resource, plus the path fragment that callers append
 * query parameters to.
 */
package com.daldator.hide_code_no_androidx;

import android.content.Context;

public class ProjectConst {


    public static String getResultApiRoot(Context applicationContext)
    {
        return applicationContext.getString(R.string.dd_sdk_result_api_root);
    }


    public static String resultPath ="sy/result?";
}
