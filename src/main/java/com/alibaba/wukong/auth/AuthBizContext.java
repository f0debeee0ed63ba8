/*
 * Converts a sync-layer BizContext into this auth-side holder by copying only its push type
 * through Utils.toInteger; a null source gives null rather than an empty holder.
 */
package com.alibaba.wukong.auth;

import com.alibaba.wukong.idl.sync.models.BizContext;
import com.alibaba.wukong.utils.Utils;

public class AuthBizContext {
   public Integer pushType;

    public static AuthBizContext fromBizContext(BizContext from) {
        if(from == null){
            return null;
        }
        AuthBizContext to = new AuthBizContext();
        to.pushType = Utils.toInteger(from.pushType);
        return to;
    }
}
