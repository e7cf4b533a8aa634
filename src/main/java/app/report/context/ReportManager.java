/*
 * Process-wide report state: a lazily created singleton holds a weak context, the config and the
 * device id, while the device model is cached statically.
 */
package app.report.context;

import android.content.Context;

import java.lang.ref.WeakReference;

public class ReportManager {
    public static String deviceModel = "";
    public String deviceId = "";

    public WeakReference<Context> contextRef;
    public ReportConfig config;
    
    /**
     * Null if no context was set or it has already been collected.
     */
    public Context getContext() {
        return contextRef == null ? null : contextRef.get();
    }
    
    public static final class Holder {
        public static final ReportManager INSTANCE = new ReportManager();
    }
}
