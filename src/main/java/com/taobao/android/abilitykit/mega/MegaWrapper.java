package com.taobao.android.abilitykit.mega;

import com.alibaba.ability.IAbility;
import com.taobao.android.abilitykit.AKBaseAbility;

/**
 * Stands for a mega ability as an ability of the kit: either the ability itself, or, when that
 * is null, the name that finds it in the mega hub; megaApi is the API it answers.
 */
public class MegaWrapper extends AKBaseAbility<Object> {

    private final IAbility megaAbility;
    private final String megaName;
    private final String megaApi;

    public MegaWrapper(IAbility megaAbility, String megaName, String megaApi) {
        this.megaAbility = megaAbility;
        this.megaName = megaName;
        this.megaApi = megaApi;
    }
}
