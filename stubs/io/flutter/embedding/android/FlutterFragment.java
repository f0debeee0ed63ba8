// Stand-in for Flutter's FlutterFragment (a host's view): an empty page, as no Dart UI runs here
package io.flutter.embedding.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class FlutterFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /** The id of the engine in FlutterEngineCache that the page runs on; null for an engine of its own. */
    @Nullable
    public String getCachedEngineId() {
        return null;
    }

    /** onNewIntent, as the app's Flutter build names it; the Dart side would get the new route. */
    public void a(@Nullable Intent intent) {
    }

    public void onNewIntent(@NonNull Intent intent) {
        a(intent);
    }

    /** onBackPressed, as the app's Flutter build names it; the Dart side would pop its route. */
    public void t_() {
    }
}
