// Stand-in for the default bodies of PlatformView's optional hooks; the engine needs none of them.
package io.flutter.plugin.platform;

import android.view.View;

public final class f_2 {
    public static void a(PlatformView view, View flutterView) {
    }

    public static void b(PlatformView view) {
    }

    public static void c(PlatformView view) {
    }

    public static void d(PlatformView view) {
    }
}
