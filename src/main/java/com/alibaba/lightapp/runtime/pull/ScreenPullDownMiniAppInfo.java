/*
 * IDL record for one pull-down mini app with four string fields numbered by FieldId 1 to 4. decode
 * is called with a field id and a value, and it stores the value in the matching field by casting
 * it to String. Unknown ids are skipped. A null value clears the field, while a value that is not
 * a String throws ClassCastException.
 */
package com.alibaba.lightapp.runtime.pull;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * 下拉屏小程序信息
 */
public final class ScreenPullDownMiniAppInfo implements Marshal {
    
    // 小应用ID
    @FieldId(1)
    public String miniAppId;                                                                                     
    
    // 小应用logo
    @FieldId(2)
    public String iconUrl;                                                                                       
    
    // 小应用名称
    @FieldId(3)
    public String name;                                                                                          
    
    // 小应用打开链接
    @FieldId(4)
    public String scheme;                                                                                        
    
    @Override
    public void decode(int fieldId, Object _o) {
        switch (fieldId) {
            case 1:
                miniAppId = (String) _o;
                break;              
            case 2:
                iconUrl = (String) _o;
                break;              
            case 3:
                name = (String) _o;
                break;              
            case 4:
                scheme = (String) _o;
                break;              
            default:
                break;
        }
    }
}
