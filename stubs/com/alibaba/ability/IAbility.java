// Stand-in for the maker's Mega IAbility: a native capability called by API name
package com.alibaba.ability;

import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ExecuteResult;

import java.util.Map;

public interface IAbility {
    ExecuteResult execute(String api, IAbilityContext context, Map<String, Object> params, AbilityCallback callback);
}
