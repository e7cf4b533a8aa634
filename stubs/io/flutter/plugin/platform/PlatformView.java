// Stand-in for Flutter's PlatformView: dispose() releases the view; the other hooks are no-ops
// by default.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    void dispose();

    default void onInputConnectionUnlocked() {
    }

    default void onFlutterViewAttached(View flutterView) {
    }

    default void onFlutterViewDetached() {
    }

    default void onInputConnectionLocked() {
    }
}
