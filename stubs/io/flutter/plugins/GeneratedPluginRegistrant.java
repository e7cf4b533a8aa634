// Stand-in for the Flutter tool's generated registrant: it registers the pubspec's plugins, and
// the app's Dart side lists none that have Android code here.
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
    }
}
