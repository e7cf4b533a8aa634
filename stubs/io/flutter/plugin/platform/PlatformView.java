// Stand-in for Flutter's PlatformView: b() disposes; the other hooks default to f_2's no-ops.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    void b();

    default void c() {
        f_2.d(this);
    }

    default void onFlutterViewAttached(View flutterView) {
        f_2.a(this, flutterView);
    }

    default void e() {
        f_2.b(this);
    }

    default void f() {
        f_2.c(this);
    }
}
