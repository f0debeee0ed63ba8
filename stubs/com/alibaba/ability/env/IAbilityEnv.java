// Stand-in for the maker's Mega IAbilityEnv: the environment abilities run in
package com.alibaba.ability.env;

import android.content.Context;

public interface IAbilityEnv {
    Context getContext();
}
