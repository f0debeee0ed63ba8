/*
 * Converts a PendantJumpResult into a serializable value object and returns null for null input.
 * The four strings are shared by reference with the source, while medalTemplateId passes through
 * ConvertVoUtil.convertLong instead of a direct assignment.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.PendantJumpResult;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

import java.io.Serializable;

public class PendantJumpResultObject implements Serializable{
    public String medalMediaId;
    public String avatarFrameMediaId;
    public String btnText;
    public String btnJumpUrl;
    public long medalTemplateId;

    private static final long serialVersionUID = -6095835688738077186L;

    public static PendantJumpResultObject fromIdl(PendantJumpResult idl){

        if(idl == null){
            return  null;
        }

        PendantJumpResultObject vo = new PendantJumpResultObject();
        vo.medalTemplateId= ConvertVoUtil.convertLong(idl.medalTemplateId);
        vo.medalMediaId= idl.medalMediaId;
        vo.avatarFrameMediaId=idl.avatarFrameMediaId;
        vo.btnText=idl.btnText;
        vo.btnJumpUrl=idl.btnJumpUrl;
        return vo;
    }

}
