/*
 * Handles two Flutter calls on the "googlePlay" channel: opening a URL in the Play Store app, and
 * checking whether that app is present. register attaches one handler, which holds the activity,
 * to a channel on the engine's Dart executor. Each known method replies with a boolean through
 * result.success, and other names get notImplemented.
 */
package com.talrovia.guijin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;

public class GooglePlayPlugin implements MethodChannel.MethodCallHandler {
    static MethodChannel channel;
    public static String GOOGLE_PLAY_CHANNEL = "googlePlay";
    private Activity activity;

    GooglePlayPlugin(Activity mactivity) {
        this.activity = mactivity;
    }

    private boolean isGooglePlayInstalled() {
        PackageManager pm = activity.getPackageManager();
        boolean installed = false;
        // GET_UNINSTALLED_PACKAGES also lists packages that were removed but kept their data, so
        // such a Play Store also counts as installed.
        List<PackageInfo> installedPackages = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        // The scan stops at the first package named com.android.vending, and each name before it
        // is printed.
        for (PackageInfo packageInfo : installedPackages) {
            System.out.println(packageInfo.packageName);
            if (packageInfo.packageName.equals("com.android.vending")) {
                installed = true;
                break;
            }
        }
        return installed;
    }

    public static void register(FlutterEngine flutterEngine, Activity mActivity) {
        channel = new MethodChannel(flutterEngine.getDartExecutor(), GOOGLE_PLAY_CHANNEL);
        GooglePlayPlugin instance = new GooglePlayPlugin(mActivity);
        channel.setMethodCallHandler(instance);
    }

    public boolean openGooglePlay(String url) {
        try {
            // A null or empty URL returns false without starting anything.
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.setPackage("com.android.vending");
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        boolean answer = false;
        if (call.method.equals("enterGoogle")) {
            // The whole argument object is used as the URL through toString, so it must be
            // non-null.
            String href = call.arguments.toString();
            System.out.println(href);
            answer = openGooglePlay(href);
        } else if (TextUtils.equals("isInstallGooglePlay", call.method)) {
            answer = isGooglePlayInstalled();
        } else {
            // Returning here keeps success from also being sent for an unknown method.
            result.notImplemented();
            return;
        }
        result.success(answer);
    }

}
