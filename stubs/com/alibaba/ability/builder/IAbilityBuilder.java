// Stand-in for the maker's Mega IAbilityBuilder: makes an ability
package com.alibaba.ability.builder;

import com.alibaba.ability.IAbility;

public interface IAbilityBuilder {
    IAbility build();
}
