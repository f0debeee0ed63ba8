/*
 * Subclasses the Material NavigationMenu without adding anything beyond a constructor that
 * forwards the context.
 */
package com.alibaba.android.dingtalkim.chat.member.fragment;

import android.content.Context;

import com.google.android.material.internal.NavigationMenu;

public class CustomNavigationMenu extends NavigationMenu {
    public CustomNavigationMenu(Context context) {
        super(context);
    }
}
