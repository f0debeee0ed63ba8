/*
 * Turns an object into a field-name-to-value map by reflection, and reads the first generic type
 * argument from a class's interfaces or superclass. It also decides, from a remote config flag,
 * the request token and the account service's token, whether a request's token counts as not
 * consistent. The methods share no state; toMap delegates to reflectToMap and absorbs its
 * exceptions.
 */
package com.alibaba.dinggov.taurus.network.util;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.NetworkLogger;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.account.CommonAccountService;
import com.alibaba.taurus.config.ConfigUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class BeanUtil {

    private static final String TAG = "BeanUtil";
    /**
     * Config key read in the "app_config" namespace; when it is true, isTokenNotConsistent returns
     * true before any token is looked at.
     */
    private static final String NO_CHECK_TOKEN_KEY = "1206_no_check_token_consistent";

    /**
     * A Map argument is returned as-is through an unchecked cast, so its keys are never checked to
     * be strings. Any exception from reflectToMap, including the one a null argument causes, is
     * logged and the method returns null.
     */
    public static Map<String, Object> toMap(Object o) {
        Map<String, Object> map = null;
        try {
            if (o instanceof Map) {
                map = (Map<String, Object>) o;
            } else {
                map = reflectToMap(o);
            }
        } catch (Exception e) {
            NetworkLogger.logMessage("toMap error ", e.getMessage());
        }
        return map;
    }

    public static Map<String, Object> reflectToMap(Object o) throws Exception {
        Map<String, Object> map = new HashMap<String, Object>();

        // Only fields declared on the runtime class are read, not inherited ones. Static fields
        // and null values are left out, so an object whose fields are all null gives an empty map.
        for (Field field : o.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            if (!Modifier.isStatic(field.getModifiers())) {
                String key = field.getName();
                Object value = field.get(o);
                if (value != null) {
                    map.put(key, value);
                }

            }
        }

        return map;
    }

    @SuppressWarnings("rawtypes")
    public static Type getGenericInterfaceArgument(Class clz, Type iface) {
        Type[] types = clz.getGenericInterfaces();
        if (types != null) {
            for (Type type : types) {
                if (type instanceof ParameterizedType) {
                    ParameterizedType parameterizedType = (ParameterizedType) type;
                    if (parameterizedType.getRawType() == iface) {
                        Type[] arguments = parameterizedType.getActualTypeArguments();
                        if (arguments != null && arguments.length > 0) {
                            return arguments[0];
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * For a class declared as extending ArrayList<Integer>, this returns Integer; a superclass
     * without type arguments gives null.
     */
    public static Type getSuperclassTypeArgument(Class clz) {
        Type type = clz.getGenericSuperclass();
        if (type != null && type instanceof ParameterizedType) {
            Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
            if (arguments != null && arguments.length > 0) {
                return arguments[0];
            }
        }
        return null;
    }

    /**
     * The checks run in this order: config flag, empty request token, then the account service.
     * The method returns true when the flag is on, the request token is empty, the service is
     * missing, the local token is empty, or the two tokens are equal. It returns false only when
     * both tokens are non-empty and differ.
     */
    public static  boolean isTokenNotConsistent(String requestToken) {

        boolean isConsistent = false;
        boolean checkTokenEnable = ConfigUtils.getBooleanConfig("app_config", NO_CHECK_TOKEN_KEY, "false");
        if (checkTokenEnable) {
            NetworkLogger.logMessage(TAG, "CHECK_TOKEN_ENABLE is true");
            return true;
        }
        if (TextUtils.isEmpty(requestToken)) {
            NetworkLogger.logMessage(TAG, "tokenNotConsistent requestToken isEmpty");
            return true;
        }
        CommonAccountService commonAccountService = BundlePlatform.getService(
                CommonAccountService.class);
        if (commonAccountService != null) {
            String localToken = commonAccountService.getToken();
            if (TextUtils.isEmpty(localToken)) {
                NetworkLogger.logInfo(TAG, "tokenNotConsistent localToken isEmpty");
                return true;
            }
            if (localToken.equals(requestToken)) {
                isConsistent = true;
                NetworkLogger.logMessage(TAG, "tokenNotConsistent localToken.equals(requestToken)");
                return isConsistent;
            }

            NetworkLogger.logMessage(TAG, "tokenNotConsistent requestToken is empty or no equal");
            return false;
        }
        NetworkLogger.logInfo(TAG, "CommonAccountService is null");
        return true;
    }

}
