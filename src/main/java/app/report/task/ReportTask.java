/*
 * Runnable that gathers device details and report settings into an error report and, when an
 * upload URL is configured, posts it as compressed JSON. run reads shared state from the
 * ReportManager singleton: the config, a weak context, and the cached device model and id. It
 * falls back to SharedPreferences and then to fresh values, which it stores for later runs.
 * Failures to build JSON are absorbed rather than thrown.
 */
package app.report.task;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.could.component.common.net.RequestMethod;

import java.util.UUID;

import org.json.JSONException;

import app.report.context.ReportConfig;
import app.report.context.ReportManager;
import app.report.payload.DeviceInfoPayload;
import app.report.payload.ErrorReportPayload;
import app.report.payload.HttpRequest;

public class ReportTask implements Runnable {
    public final String action;
    public final String stack;
    public final String token;

    /**
     * Holds the report's action, stack and token as given; all the work happens in run.
     */
    public ReportTask(String action, String stack, String token) {
        this.action = action;
        this.stack = stack;
        this.token = token;
    }

    @Override
    public void run() {
        String deviceInfoJson;
        ErrorReportPayload errorReportPayload = new ErrorReportPayload();
        errorReportPayload.setAction(this.action);
        errorReportPayload.setStack(this.stack);
        errorReportPayload.setToken(this.token);
        DeviceInfoPayload deviceInfoPayload = new DeviceInfoPayload();
        // With no config set, an empty default Builder gives an empty version, business, origin
        // and URL.
        ReportConfig reportConfig = ReportManager.Holder.INSTANCE.config;
        if (reportConfig == null) {
            reportConfig = new ReportConfig(new ReportConfig.Builder());
        }
        deviceInfoPayload.setSdkVersion(reportConfig.version);
        // Model lookup order is the static cache, then the shared preferences file, then
        // Build.MODEL; only the Build.MODEL path fills the static cache and writes the value back
        // to preferences.
        String deviceModel = ReportManager.deviceModel;
        if (TextUtils.isEmpty(deviceModel)) {
            Context context = ReportManager.Holder.INSTANCE.getContext();
            if (context == null) {
                deviceModel = "";
            } else {
                deviceModel = context.getSharedPreferences("txy_comoon_share_data", Context.MODE_PRIVATE).getString("txy_device_model", "");
            }
            if (TextUtils.isEmpty(deviceModel)) {
                deviceModel = Build.MODEL;
                ReportManager.deviceModel = deviceModel;
                Context storeContext = ReportManager.Holder.INSTANCE.getContext();
                if (storeContext != null) {
                    storeContext.getSharedPreferences("txy_comoon_share_data", Context.MODE_PRIVATE).edit().putString("txy_device_model", deviceModel).apply();
                }
            }
        }
        deviceInfoPayload.setDeviceModel(deviceModel);
        // For example, API level 30 gives "android-30".
        deviceInfoPayload.setOsVersion("android-" + Build.VERSION.SDK_INT);
        // Without a context, packageName and deviceToken keep their empty defaults.
        Context context = ReportManager.Holder.INSTANCE.getContext();
        if (context != null) {
            deviceInfoPayload.setPackageName(context.getPackageName());
            // The device id comes from the singleton, then from preferences, or else is a new
            // random UUID with its dashes removed (32 hex characters). A new id is stored with
            // apply, which writes asynchronously, and is cached on the singleton for later runs.
            String deviceId = ReportManager.Holder.INSTANCE.deviceId;
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = context.getSharedPreferences("txy_comoon_share_data", Context.MODE_PRIVATE).getString("deviceId", "");
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = UUID.randomUUID().toString().replace("-", "");
                    context.getSharedPreferences("txy_comoon_share_data", Context.MODE_PRIVATE).edit().putString("deviceId", deviceId).apply();
                }
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = "";
                }
                ReportManager.Holder.INSTANCE.deviceId = deviceId;
            }
            deviceInfoPayload.setDeviceToken(deviceId);
        }
        try {
            deviceInfoJson = deviceInfoPayload.toJson();
        } catch (JSONException e) {
            // A serialization error leaves the device info empty instead of abandoning the report.
            deviceInfoJson = "";
        }
        errorReportPayload.setDeviceInfo(deviceInfoJson);
        // The config is read again here, so a config assigned during run may differ from the one
        // used for the SDK version.
        reportConfig = ReportManager.Holder.INSTANCE.config;
        if (reportConfig == null) {
            reportConfig = new ReportConfig(new ReportConfig.Builder());
        }
        errorReportPayload.setBusiness(reportConfig.business);
        errorReportPayload.setVersion(reportConfig.version);
        errorReportPayload.setOrigin(reportConfig.origin);
        String reportJson = "";
        try {
            reportJson = errorReportPayload.toJson();
        } catch (JSONException e) {
            // If the report itself cannot be serialized, nothing is sent.
            return;
        }
        String reportUrl = reportConfig.reportUrl;
        // An empty URL, including the default, means the report is built but never sent.
        if (!TextUtils.isEmpty(reportUrl)) {
            HttpRequest.Builder requestBuilder = HttpRequest.Builder.newBuilder();
            requestBuilder.setUrl(reportUrl);
            requestBuilder.setCompressed(true);
            requestBuilder.setMethod(RequestMethod.POST);
            requestBuilder.setBody(reportJson);
            // ReportCallback ignores both success and failure.
            HttpSender.send(requestBuilder.build(), new ReportCallback());
        }
    }
}
