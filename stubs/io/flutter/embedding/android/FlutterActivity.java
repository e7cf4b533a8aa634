// Stand-in for the Flutter engine's activity (FlutterActivity): Flutter's engine can't be had
// from a registry. It makes one FlutterEngine for the activity and hands it to
// configureFlutterEngine(FlutterEngine), the hook where the app registers its channels and
// platform views.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike Flutter's FlutterActivity, this stub shows no FlutterView and runs no Dart; it
        // only builds the engine.
        flutterEngine = new FlutterEngine(this);
        configureFlutterEngine(flutterEngine);
    }

    /** Called once the engine exists. */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }
}
