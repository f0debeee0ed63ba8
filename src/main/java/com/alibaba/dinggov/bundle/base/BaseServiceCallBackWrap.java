/*
 * Adapts a typed BaseServiceCallBack to raw responses whose payload is JSON text. The constructor
 * reads the type argument of the callback class's first generic interface and keeps its raw class,
 * or the element class when that raw class is List. onSuccess casts its argument to
 * BaseBizServiceResponse<String> and passes it to handleResponse. handleResponse turns a failed
 * response into an error. Otherwise it parses the text with fastjson into that class, as an array
 * when the text starts with the left-bracket token, and then calls onSuccess or reports a parse
 * error.
 */
package com.alibaba.dinggov.bundle.base;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.foundation.network.R;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.JSONToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class BaseServiceCallBackWrap implements BaseServiceCallBack {

    private BaseServiceCallBack callback;
    private Class dataType;

    /**
     * A null callback leaves both fields null, so every handler returns without doing anything.
     */
    public BaseServiceCallBackWrap(BaseServiceCallBack callback){
        if(callback == null){
            return;
        }
        this.callback = callback;

        // Example: a callback declared with List<Staff> yields Staff, while one declared with
        // PageResult<Staff> yields the raw PageResult class.
        Type type = ((ParameterizedType) callback.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
        if (type instanceof Class) {
            dataType = ((Class<?>) type);
        } else if (type instanceof ParameterizedType) {         // 处理泛型类型
            ParameterizedType pt = (ParameterizedType) type;
            dataType = ((Class<?>) pt.getRawType());
            if (List.class.getName().equals(dataType.getName())) {
                // 取泛型List里的类型
                dataType = ((Class<?>) pt.getActualTypeArguments()[0]);
            }
        }
    }

    public void handleError(BaseErrorMessage error) {
        if(callback == null){
            return;
        }

        callback.handleError(error);
    }

    public void handleError(Object error) {
        handleError((BaseErrorMessage) error);
    }

    public void handleResponse(BaseBizServiceResponse<String> response) {
        if(callback == null){
            return;
        }

        if(!response.success){
            callback.handleError(new BaseErrorMessage(response.responseCode, response.responseMessage));
            return;
        }

        String result = "";
        if(response.data instanceof String){
            result = response.data;
        }
        else if(response.data != null){
            result = response.data.toString();
        }

        Object retObj = null;

        // With no dataType, retObj stays null and the call always ends in the parse error below.
        if(dataType != null){
            if(result.startsWith(JSONToken.name(JSONToken.LBRACKET))){
                try{
                    retObj = JSON.parseArray(result, dataType);
                }
                catch (Exception e){
                    GDLogUtil.error("Network", BaseServiceCallBack.class.getName(), "result is not JsonArray");
                }
            }
            else{
                try{
                    retObj = JSON.parseObject(result, dataType, Feature.SupportNonPublicField);
                }
                catch (Exception e){
                    GDLogUtil.error("Network", BaseServiceCallBack.class.getName(), "result is not object of " + dataType.getName());
                }
            }
        }

        // A null result, from a failed parse or a missing type, is reported with code -1 and a
        // localized message.
        if(retObj != null){
            callback.onSuccess(retObj);
        }
        else{
            callback.handleError(new BaseErrorMessage("-1", DinggovAppContext.getApplication().getString(R.string.response_tip_request_parse_error)));
        }
    }

    @Override
    public void onSuccess(Object data) {
        handleResponse((BaseBizServiceResponse<String>) data);
    }
}
