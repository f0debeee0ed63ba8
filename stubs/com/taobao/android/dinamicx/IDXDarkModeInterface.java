// Stand-in for the DinamicX rendering engine (maker SDK, not served): the dark mode of the host
package com.taobao.android.dinamicx;

import android.content.Context;
import android.view.View;

public interface IDXDarkModeInterface {
    boolean isDarkMode(Context context);

    int adjustDarkColor(int darkColor, int normalColor);

    void applyDarkMode(View view);
}
