// Stand-in for Flutter's platform views controller: Dart's side creates a registered view by
// its view type with creation params and gets the View.
package io.flutter.plugin.platform;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class PlatformViewsController {
    private final Context context;
    private final PlatformViewRegistry registry = new PlatformViewRegistry();
    private final Map<Integer, PlatformView> views = new HashMap<>();

    public PlatformViewsController(Context context) {
        this.context = context;
    }

    public PlatformViewRegistry getRegistry() {
        return registry;
    }

    public View createView(String viewType, int viewId, Object creationParams) {
        PlatformViewFactory factory = registry.factories.get(viewType);
        if (factory == null) {
            throw new IllegalStateException("no factory for view type " + viewType);
        }
        PlatformView view = factory.create(context, viewId, creationParams);
        // Flutter throws when the id already has a view; this stub replaces the earlier one
        // without disposing it.
        views.put(viewId, view);
        return view.getView();
    }
}
