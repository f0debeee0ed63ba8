// Stand-in for the maker's Mriver MriverActivityBase: the base of mini-app activities
package com.mpaas.mriver.integration;

import android.app.Activity;

public class MriverActivityBase extends Activity {
}
