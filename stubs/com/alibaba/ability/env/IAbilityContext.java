// Stand-in for the maker's Mega IAbilityContext: the context of one ability call
package com.alibaba.ability.env;

public interface IAbilityContext {
    IAbilityEnv getAbilityEnv();
}
