package com.taobao.android.abilitykit;

/**
 * The base of an ability of the ability kit; T is the context it runs in. The builders in the
 * build make abilities and call no member of them.
 */
public abstract class AKBaseAbility<T> {
}
