package com.taobao.android.abilitykit;

/**
 * Makes an ability from the data it is asked with; null when it has none to give.
 */
public interface AKIBuilderAbility<DATA> {

    AKBaseAbility<?> build(DATA data);
}
