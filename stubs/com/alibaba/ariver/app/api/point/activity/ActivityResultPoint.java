// Stand-in for the maker's Ariver ActivityResultPoint: receives activity results of mini-app pages
package com.alibaba.ariver.app.api.point.activity;

import android.content.Intent;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface ActivityResultPoint extends Extension {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
