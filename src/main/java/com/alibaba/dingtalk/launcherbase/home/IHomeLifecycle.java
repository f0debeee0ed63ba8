/*
 * Callbacks that mirror Activity lifecycle and result events, plus init, refresh, state restore,
 * host attachment and a tag string.
 */
package com.alibaba.dingtalk.launcherbase.home;

import android.content.Intent;
import android.os.Bundle;

public interface IHomeLifecycle {

    void onInit();

    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onRefresh();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onRestoreState(Bundle bundle);

    void attachHost(IHomeHost iHomeHost);

    String getTag();
}
