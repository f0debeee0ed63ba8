package com.zenraria.emmsdk.base.model;

/**
 * The data of the personal-settings client layout request: the chosen layout.
 */
public class PersonalSettingsClientLayoutModel {
    public String clientLayout;
}
